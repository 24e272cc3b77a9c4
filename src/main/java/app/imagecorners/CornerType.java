package app.imagecorners;

/** Which corner of a chat picture stays square (the one at the bubble's tail); the others are rounded. */
public enum CornerType {
    OTHER_BOTTOM_LEFT,
    OTHER_BOTTOM_RIGHT
}
