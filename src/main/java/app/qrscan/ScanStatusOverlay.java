/*
 * Builds a full-screen status overlay for the scanner activity entirely in code. It stacks a black
 * backdrop, a centered image and a centered spinner (both hidden at first), a white label at the
 * bottom, and a fixed-height bar across the top. The bar holds a left icon, a title beside it, and
 * a right icon at the far edge. Every size is picked from the hosting PCQRScannerActivity
 * according to its isLargeScreen() answer, and every icon comes from Base64 image data decoded
 * once in the constructor. The child views are final public fields, so whoever holds the overlay
 * can set their text or images and toggle their visibility, but cannot replace them.
 */
package app.qrscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altatro.elbetor.sdk.PCQRScannerActivity;

public final class ScanStatusOverlay extends FrameLayout {

	/**
	 * Opaque black layer that fills the overlay; it is added first, so every later child draws on
	 * top of it.
	 */
	public final FrameLayout backdrop;
	/**
	 * White text centered along the bottom edge, raised from it by the same padding the top bar
	 * uses.
	 */
	public final TextView bottomLabel;
	/**
	 * Shares the exact center with progressBar and starts GONE; if both are made visible, the
	 * spinner draws over it because it was added later.
	 */
	public final ImageView centerImage;
	public final ProgressBar progressBar;

	/**
	 * The next three views live inside the top bar; the title is placed relative to this icon
	 * through its view id.
	 */
	public final ImageView leftIcon;
	public final TextView titleText;
	public final ImageView rightIcon;

	/**
	 * Precondition: the context must be a PCQRScannerActivity, because getContext() returns the
	 * context passed to super and is cast to that type for isLargeScreen(). Any other context
	 * throws ClassCastException before a single child view is built.
	 */
	public ScanStatusOverlay(Context context) {
		super(context);

		// Each size has a large and a small variant chosen by isLargeScreen(), then converted
		// through dpToPx. On a large screen the bar is 78dp high with 16dp padding, icons are 56dp
		// and text is 24sp. Otherwise the bar is 56dp with 8dp padding, icons are 48dp and text is
		// 18sp. Either way an icon fits inside the bar height.
		int boxHeight = PCQRScannerActivity.dpToPx(((PCQRScannerActivity) getContext()).isLargeScreen() ? 78.0f : 56.0f, context);
		int boxPadding = PCQRScannerActivity.dpToPx(((PCQRScannerActivity) getContext()).isLargeScreen() ? 16.0f : 8.0f, context);
		int textMargin = PCQRScannerActivity.dpToPx(8.0f, context);
		int imagePadding = PCQRScannerActivity.dpToPx(4.0f, context);
		int imageSize = PCQRScannerActivity.dpToPx(((PCQRScannerActivity) getContext()).isLargeScreen() ? 56.0f : 48.0f, context);
		// Kept as a plain number rather than passed through dpToPx, because the label and title
		// later apply it with COMPLEX_UNIT_SP. That lets the system apply the user's font scale.
		int textSize = ((PCQRScannerActivity) getContext()).isLargeScreen() ? 24 : 18;

		this.backdrop = new FrameLayout(context);
		this.backdrop.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.backdrop.setBackgroundColor(Color.BLACK);
		this.addView(backdrop);

		this.centerImage = new ImageView(context);
		FrameLayout.LayoutParams centerImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.centerImage.setLayoutParams(centerImageParams);

		// Embedded image data for the center image; it is decoded on every construction, not
		// cached.
		String base64String = "iVBORw0KGgoAAAANSUhEUgAAASIAAAEgCAYAAAAQdn69AAALKUlEQVR4AezaMTYkUBCG0beAmQFi\na5IAANp2wK4AbTeApxIw4FUDuPecP63wi6oAvLdaynhsvQB8YoTOYjW2VYAPJkITsfNYvbPNAnwQ\nEZp8JELX2yjAOxOhqWcidL31lkMjBcgToelHIpSPUS1lLnYSmywA7RFajl3EauOOYn+fitD1oXMx\nAhojNNNDhIZfilAVI6AxQrPJCHVjQ00REiOgIUKdZIQOmyMkRkBDhOZ7iNDgY4dGE4fE6BqI0EIy\nQgexwaeODcW6sSpG7wREaD82UB4lRnkgQotvFyExygMRWopdJjqx1xAhMUoBz4rZCPWXFmIENHRh\nJRmh3USExOgjgQiJUR6IUCcZoZ1YX3kjYgQitJqM0PYVe/fA63t2xXF4XauY8q015bVt27Zt22Zt\nvJHGHf8G4XD9s5LdaZ8n+QbXWPuTE51TGSExAhEa1zJCYgQiND4Zod91+05UECOgdYTECERoQjJC\nv62MkBiBCE3s9kFiv6mMkBiBCE3qIULfjiJiBCI0ORmhX1dGSIxAhKZ8kyIkRiBCb7p9K4qIEYjQ\n1GSEXldGSIxAhKa1jJAYgQhNT0boVWWExAhEaEYyQi+7DYsiYgQiNPObFCExAhF6URkhMQIRmtVD\nhIZGETECEZqdjNDzygiJEYjQnGSEnlVGSIxAhOa2jJAYgQjNS0boabchUUSMQITmJyP0pDJCYgQi\nNKNlhMQIvKMFyQg9FiExgsr3szAZoUfdBgdiBEXvZpEIiRG0fC+LkxF6KEJiBJXvZEkyQg9ESIyg\n8n0s7SFCgwIxooh3sSwZofsiJEZU8h6WJyN0T4TEiErewQoREiNacv8rkxG6K0JiRCV3vyoZoTvd\nBgZiRCMidFuExIhK7ny1CIkRLbnvNckI3RIhMaKSu16bjNBNERIjKrnndT1EaEAgRhRxx+uTEboh\nQmJEJfe7IRmh6yIkRlRytxtFqCUxwr1uSkbomgiJES2J0NVu/QMxooj73JyM0BUREiMqucstItSS\nGOEetyYjdFmExIhK7nBbMkKXRKiSGOH+ticjdFGEKokR7m5HDxHqFzQiRojQBRGqJEa4s53JCJ0X\noUpihPvalYzQORGqJEa4q90ihBi15J72JCN0VoQQIyrvaG8yQmdEqCUxQoROd+sbIEYF3EyfbvtE\nCDFqSYT2JyN0SoQQo0oidCAZoZMihBhVEqGDyQidEKGWxAgROi5CiFElETokQohRSyJ0OBmhYyKE\nGFUSoSPJCB3t1idAjIqI0NFkhI6IEGLUkggdFiHEiKr/477djolQS4iRCB1PRuiQCCFGlUToRDJC\nB0UIMaokQieTETogQi0hRiK0X4QQo0oidEqEWkKMROh0MkL7RAgxqiRCZ5IR2hsgRhT9H/XrIUJ7\nAsSokAidTUZod4AYFRKhc8kI7QoQo0IidF6EWkKMROhCMkI7oyEQIxHaEVBEjPyb9+92MRmh7QGF\nxEiELiUjtC0aAjESoa0BhcRIhC4nI7QloJAYidAVEWoJMRKhq8kIbQ5AjIr+DQf0EKFNAYXESISu\nJSO0MaCQGInQ9WSENgQgRoURupGM0PpoCMRIhNYFIEZF/zYDu90UIRCjlhG6lYzQ2mgIxEiE1gQg\nRoURup2M0OoAxKgwQneSEVoVgBgV/Z0HdbubjNDKAMSoYYRWBCBGhRG6l4zQ8gDEqDBC95MRWhaA\nGDWM0NIAxKjo7zK424NkhJYEIEaFEXqYjNDiAMRIhNoAMaqP0KNkhBYFIEZFf9Yh3R4nI7QwADFq\nGKEFAYhRYYSeJCM0PwAxKozQ02SE5gUgRkV/lqE9RGhuAGJUGKFnyQjNCUCMCiP0vOcIAWLUIEKz\nowIgRh9EDOv2IhmhWZEAiFF1hGZGBUCMPo3Qy2SEZkQFQIy67/9Wt1fJCE2PLECMCiM0LSoAYvRp\nhF6LENAkRp9G6E0yQlOjCCBGI3qI0JQoBIjR+8kITQ6ATIyKNykAGsXo/W4To6rL3xWxYw9N6Ypl\nSekMADTEqxjlCU/6eDBQZ7QidF1dTE2pUvvhtomSPxpZNVl8v8lIW+fE6ZRkXkQzIv8Cef1C4vZN\nZjoJmL6TFKo9lbd8J9eS+/Xr+/NKAjP7m4ub6xt5N3y9YVM/8dwH0FGq9oWpNRjy0OrPU+IVSQR/\nZKWO8aaKANv5ZjENE4CAAnSq8WUlZ4ZuEBfnFWINf3G8fEM8kgSd2bJ8J/ar8iM4mH0sRoJQvbby\n/rp8rEf1oNZyxPZ6MJRF4kdzxAxIiSJR9c0b/s/4cTzQ+3PynGwRUYlQ/OImZq3cgwUhAgAwxyLu\nqw3xXTiq1w7b+v8TVVNwsgYHPkqpCIYnPYrH2m8sFZIU+pqM+ADyiDSWaFBrRaO/+hHgYFP9m+iO\n5OqbmZkaSwlhbwO5hwU8xjJsDSD+2dv+7L0KLQVi2WrnUEPqoJHxUVhGgOcbGLEwPtJJx+P36FRx\nDhG8GvgCdgf/c+pp9cLP4kA3ocijSQ5TnuZDKlFsghhIMdxlegibXoBGCPXz2MHDhlB5xdHnhHqh\nxN3wvQJhrvE5+Bx5tpWFsvEROl/oPjIhvm92chKfj7hd2qeyrPkz6bOe21n20+E6zmR+jJhE7TvY\n/u1GIYXs3clLnt3iHtHCCHdRCqVUFAyiZPVNk/AwT1RqjXQfLhAZfJkjOVKRiCoFnf0x8wwtmQIu\n27tb7Y98P3Scm6CIhRVdIVL4wL6/zkFBJ/SMhPMXxHTz6aVGzSq/U3lGSXhvCd/mJBGqzX4nFq+f\nrFMgcvH9OV/2I56vo+IwsmYYHH0BgqCrGvi0dRbGChCPD8zxgVKCSYAShjtAgxoEoOE+uk+XtKjS\nezcICgQMeFgIIIIZhwNCqKmlHThbaaWRqkgw9bSKmmiVTFbwsYZlRC0O3U8eUrUBA5sV/8v9hDQP\n02S+GrBUuZgiDoYolZ6Nfj6EJIM4fxeSQtmxjgklgXxAhy8v+vbaiHUdHhIjyf1+Z80Jx+PSy9Oh\nlmJp3x5MoHUF7Ps56QMgmYzCgUqvCDEh1m8aJRL0zUGMbQAyLsjJ8Bkh+BzzPpcmzp5IRHVyVO54\n9j1rnNp1+QMn0jQ1i2oYp3P/AlTcP9f1E8Lz7pNyhrevT6++3fZV05jNv23FNwrWbSvm9M+kVWUM\nMxMu0xBr+1P1h7znNd3vlCjXIy4Uqw1YDLuMJ4LdrZb8v9aM0vYx5DKKe3HIfwX8xlW8bsV8/rbS\nwMHDefbKQ2vQSVMCrwGHxXcR6JNAfJ/N12/QbhDdGHVCzIfHEzEdPZOcb6DFXs0A1Gkd5u0JwNAc\nNFMB6V1UNpFnVAhsrOvD+mlFUONANvhIDVf4qnfEKQv7mMHxFyUK8QWlkfC8B/UPO7Ni+H8Bi5Vl\nb6/dJi3POuzQ+pSIRB1YwAIYGFF1vCJF76HQJNfBnLWRN+ptWCaQ5YgQN63xHc9UVKWQXDDdQQ3T\nTNGAyBSdMUkPMXGWH0j9IyEvRoB81sKfZbN7/sgzUsHUY7Oyb+p9+LH2sg2CjnYXGe6pL6Y6xT8y\nsKjlf0TPYEcjZAd2MFMGC2t5ZhfkMhAAE+44yqsFNdZ6pVjYGGa0flF8snPyOf3K2MlwgujdU86T\nZxMEmFMW3MAnq/dgOFqjljoX6tvw9y7TWf4LPv8wGhKKVUi7aMVL3H8AAAAASUVORK5CYII=";

		// Flag 0 is Base64.DEFAULT. If the bytes do not form a decodable image, decodeByteArray
		// returns null and setImageBitmap(null) just leaves the view empty. Malformed Base64 would
		// instead throw IllegalArgumentException from Base64.decode.
		byte[] decodedBytes = Base64.decode(base64String, 0);
		Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
		this.centerImage.setImageBitmap(decodedBitmap);

		this.addView(this.centerImage);
		// Gravity is set after addView, but this is the same params object the view already holds.
		// The centering therefore takes effect at the first layout pass.
		centerImageParams.gravity = Gravity.CENTER;
		// GONE rather than INVISIBLE, so the hidden image takes no room and is skipped during
		// layout.
		centerImage.setVisibility(View.GONE);

		this.bottomLabel = new TextView(context);
		FrameLayout.LayoutParams bottomLabelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The bottom margin reuses boxPadding, so the label sits 8dp or 16dp above the edge,
		// matching the top bar's side padding.
		bottomLabelParams.setMargins(0, 0, 0, boxPadding);
		bottomLabelParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		this.bottomLabel.setLayoutParams(bottomLabelParams);
		// Centers the text inside the label, which matters when it wraps onto several lines.
		this.bottomLabel.setGravity(Gravity.CENTER);
		this.bottomLabel.setTextColor(Color.WHITE);
		this.bottomLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		this.addView(this.bottomLabel);

		// Also centered and initially GONE. Callers show it in place of, or over, the center
		// image.
		this.progressBar = new ProgressBar(context);
		FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBarParams.gravity = Gravity.CENTER;
		this.progressBar.setLayoutParams(progressBarParams);
		this.progressBar.setVisibility(View.GONE);
		// SRC_IN keeps the spinner's shape but paints it white, so it stays visible against the
		// black backdrop.
		this.progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		this.addView(progressBar);

		// Top bar container. Its RelativeLayout params are not FrameLayout params, so the
		// FrameLayout converts them on addView, keeping width and height but no gravity. As a
		// result the bar sits at the top edge, spanning the full width at boxHeight.
		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boxHeight);
		// Only horizontal padding is set. Vertical placement of the children comes from their
		// CENTER_VERTICAL rules within the bar height.
		relativeLayout.setPadding(boxPadding, 0, boxPadding, 0);
		relativeLayout.setLayoutParams(relativeLayoutParams);
		this.addView(relativeLayout);

		this.leftIcon = new ImageView(context);
		// Square icon box of imageSize. With 4dp padding on every side, the drawable area is
		// imageSize minus 8dp, for example 48dp minus 8dp, which is 40dp on small screens.
		RelativeLayout.LayoutParams leftIconParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
		leftIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.leftIcon.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
		// Id 1 is the anchor the title's RIGHT_OF rule points at. Changing it here without
		// changing that rule breaks the title's placement.
		this.leftIcon.setId(1);
		this.leftIcon.setLayoutParams(leftIconParams);
		// CENTER_INSIDE only scales a bitmap down to fit the padded box, never up, so small icons
		// keep their natural size.
		this.leftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// The left icon is decoded the same way as the center image; a null result simply leaves
		// the icon blank.
		byte[] leftIconBytes = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAADMAAAAzCAYAAAA6oTAqAAAAAXNSR0IArs4c6QAAAWRJREFUaAXtmL0NwjAQhZOImoKCipIh2AAWYAI6NqAiDMIe0NDSI0p2QHR04V2EFZSQH3M5Y0tnydiycz/fe4GCKBIeWZYNMVfCZeTTv0HOWGmk8hWFKqB5csSAEAyN8IDQ9DeQnCYooBYQA7QWeiH6S9sR5Irnxv1VFcikIAKislKqIyz5BILVEQFRWSnVEZZ8AsHqiICorJTqCEs+gWB1REBUVkp1hCVff8GxSUWOYH/EnJmzmvWG83vN3T+PNwOqbgFCj0/pw8MxSixBPGQoWkqwXWK2vVpFhMe7JI7jPfrbedxj59bImQhAKZbggfIfAAOE7w9tt/TRMA64OzXc/+vqUikMoBSzaTxxuagE+nqAZhXIV3PyvtQhr+1Bc+qQOuRYAX3lHAtuXU4dspbMcYA65Fhw63LqkLVkjgM6OjR33Nbv5VqAHrgP6w+UGqDwQIynJaBwQUpA4YN8AE3MXnJ9AcvNN9Iw6l9BAAAAAElFTkSuQmCC",0);
		Bitmap leftIconBitmap = BitmapFactory.decodeByteArray(leftIconBytes, 0, leftIconBytes.length);
		this.leftIcon.setImageBitmap(leftIconBitmap);

		relativeLayout.addView(this.leftIcon);

		this.titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Vertically centered in the bar and placed just right of the view with id 1, the left
		// icon.
		titleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleTextParams.addRule(RelativeLayout.RIGHT_OF, 1);
		// An 8dp start margin separates the title from the left icon on both screen sizes.
		titleTextParams.setMargins(textMargin, 0, 0, 0);
		this.titleText.setLayoutParams(titleTextParams);
		this.titleText.setTextColor(Color.WHITE);
		// The title uses the same sp size as the bottom label, so both grow together on large
		// screens.
		this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		relativeLayout.addView(this.titleText);

		this.rightIcon = new ImageView(context);
		RelativeLayout.LayoutParams rightIconParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
		rightIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Pinned to the bar's right edge, inside its right padding, and vertically centered. It
		// needs no id because nothing is positioned relative to it.
		rightIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.rightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.rightIcon.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
		this.rightIcon.setLayoutParams(rightIconParams);

		// The right icon is decoded with the same default flags; undecodable bytes leave it empty
		// rather than failing.
		byte[] rightIconBytes = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAGEAAABkCAYAAACWy14QAAAKN2lDQ1BzUkdCIElFQzYxOTY2LTIuMQAAeJydlndUU9kWh8+9N71QkhCKlNBraFICSA29SJEuKjEJEErAkAAiNkRUcERRkaYIMijggKNDkbEiioUBUbHrBBlE1HFwFBuWSWStGd+8ee/Nm98f935rn73P3Wfvfda6AJD8gwXCTFgJgAyhWBTh58WIjYtnYAcBDPAAA2wA4HCzs0IW+EYCmQJ82IxsmRP4F726DiD5+yrTP4zBAP+flLlZIjEAUJiM5/L42VwZF8k4PVecJbdPyZi2NE3OMErOIlmCMlaTc/IsW3z2mWUPOfMyhDwZy3PO4mXw5Nwn4405Er6MkWAZF+cI+LkyviZjg3RJhkDGb+SxGXxONgAoktwu5nNTZGwtY5IoMoIt43kA4EjJX/DSL1jMzxPLD8XOzFouEiSniBkmXFOGjZMTi+HPz03ni8XMMA43jSPiMdiZGVkc4XIAZs/8WRR5bRmyIjvYODk4MG0tbb4o1H9d/JuS93aWXoR/7hlEH/jD9ld+mQ0AsKZltdn6h21pFQBd6wFQu/2HzWAvAIqyvnUOfXEeunxeUsTiLGcrq9zcXEsBn2spL+jv+p8Of0NffM9Svt3v5WF485M4knQxQ143bmZ6pkTEyM7icPkM5p+H+B8H/nUeFhH8JL6IL5RFRMumTCBMlrVbyBOIBZlChkD4n5r4D8P+pNm5lona+BHQllgCpSEaQH4eACgqESAJe2Qr0O99C8ZHA/nNi9GZmJ37z4L+fVe4TP7IFiR/jmNHRDK4ElHO7Jr8WgI0IABFQAPqQBvoAxPABLbAEbgAD+ADAkEoiARxYDHgghSQAUQgFxSAtaAYlIKtYCeoBnWgETSDNnAYdIFj4DQ4By6By2AE3AFSMA6egCnwCsxAEISFyBAVUod0IEPIHLKFWJAb5AMFQxFQHJQIJUNCSAIVQOugUqgcqobqoWboW+godBq6AA1Dt6BRaBL6FXoHIzAJpsFasBFsBbNgTzgIjoQXwcnwMjgfLoK3wJVwA3wQ7oRPw5fgEVgKP4GnEYAQETqiizARFsJGQpF4JAkRIauQEqQCaUDakB6kH7mKSJGnyFsUBkVFMVBMlAvKHxWF4qKWoVahNqOqUQdQnag+1FXUKGoK9RFNRmuizdHO6AB0LDoZnYsuRlegm9Ad6LPoEfQ4+hUGg6FjjDGOGH9MHCYVswKzGbMb0445hRnGjGGmsVisOtYc64oNxXKwYmwxtgp7EHsSewU7jn2DI+J0cLY4X1w8TogrxFXgWnAncFdwE7gZvBLeEO+MD8Xz8MvxZfhGfA9+CD+OnyEoE4wJroRIQiphLaGS0EY4S7hLeEEkEvWITsRwooC4hlhJPEQ8TxwlviVRSGYkNimBJCFtIe0nnSLdIr0gk8lGZA9yPFlM3kJuJp8h3ye/UaAqWCoEKPAUVivUKHQqXFF4pohXNFT0VFysmK9YoXhEcUjxqRJeyUiJrcRRWqVUo3RU6YbStDJV2UY5VDlDebNyi/IF5UcULMWI4kPhUYoo+yhnKGNUhKpPZVO51HXURupZ6jgNQzOmBdBSaaW0b2iDtCkVioqdSrRKnkqNynEVKR2hG9ED6On0Mvph+nX6O1UtVU9Vvuom1TbVK6qv1eaoeajx1UrU2tVG1N6pM9R91NPUt6l3qd/TQGmYaYRr5Grs0Tir8XQObY7LHO6ckjmH59zWhDXNNCM0V2ju0xzQnNbS1vLTytKq0jqj9VSbru2hnaq9Q/uE9qQOVcdNR6CzQ+ekzmOGCsOTkc6oZPQxpnQ1df11Jbr1uoO6M3rGelF6hXrtevf0Cfos/ST9Hfq9+lMGOgYhBgUGrQa3DfGGLMMUw12G/YavjYyNYow2GHUZPTJWMw4wzjduNb5rQjZxN1lm0mByzRRjyjJNM91tetkMNrM3SzGrMRsyh80dzAXmu82HLdAWThZCiwaLG0wS05OZw2xljlrSLYMtCy27LJ9ZGVjFW22z6rf6aG1vnW7daH3HhmITaFNo02Pzq62ZLde2xvbaXPJc37mr53bPfW5nbse322N3055qH2K/wb7X/oODo4PIoc1h0tHAMdGx1vEGi8YKY21mnXdCO3k5rXY65vTW2cFZ7HzY+RcXpkuaS4vLo3nG8/jzGueNueq5clzrXaVuDLdEt71uUnddd457g/sDD30PnkeTx4SnqWeq50HPZ17WXiKvDq/XbGf2SvYpb8Tbz7vEe9CH4hPlU+1z31fPN9m31XfKz95vhd8pf7R/kP82/xsBWgHcgOaAqUDHwJWBfUGkoAVB1UEPgs2CRcE9IXBIYMj2kLvzDecL53eFgtCA0O2h98KMw5aFfR+OCQ8Lrwl/GGETURDRv4C6YMmClgWvIr0iyyLvRJlESaJ6oxWjE6Kbo1/HeMeUx0hjrWJXxl6K04gTxHXHY+Oj45vipxf6LNy5cDzBPqE44foi40V5iy4s1licvvj4EsUlnCVHEtGJMYktie85oZwGzvTSgKW1S6e4bO4u7hOeB28Hb5Lvyi/nTyS5JpUnPUp2Td6ePJninlKR8lTAFlQLnqf6p9alvk4LTduf9ik9Jr09A5eRmHFUSBGmCfsytTPzMoezzLOKs6TLnJftXDYlChI1ZUPZi7K7xTTZz9SAxESyXjKa45ZTk/MmNzr3SJ5ynjBvYLnZ8k3LJ/J9879egVrBXdFboFuwtmB0pefK+lXQqqWrelfrry5aPb7Gb82BtYS1aWt/KLQuLC98uS5mXU+RVtGaorH1futbixWKRcU3NrhsqNuI2ijYOLhp7qaqTR9LeCUXS61LK0rfb+ZuvviVzVeVX33akrRlsMyhbM9WzFbh1uvb3LcdKFcuzy8f2x6yvXMHY0fJjpc7l+y8UGFXUbeLsEuyS1oZXNldZVC1tep9dUr1SI1XTXutZu2m2te7ebuv7PHY01anVVda926vYO/Ner/6zgajhop9mH05+x42Rjf2f836urlJo6m06cN+4X7pgYgDfc2Ozc0tmi1lrXCrpHXyYMLBy994f9Pdxmyrb6e3lx4ChySHHn+b+O31w0GHe4+wjrR9Z/hdbQe1o6QT6lzeOdWV0iXtjusePhp4tLfHpafje8vv9x/TPVZzXOV42QnCiaITn07mn5w+lXXq6enk02O9S3rvnIk9c60vvG/wbNDZ8+d8z53p9+w/ed71/LELzheOXmRd7LrkcKlzwH6g4wf7HzoGHQY7hxyHui87Xe4Znjd84or7ldNXva+euxZw7dLI/JHh61HXb95IuCG9ybv56Fb6ree3c27P3FlzF3235J7SvYr7mvcbfjT9sV3qID0+6j068GDBgztj3LEnP2X/9H686CH5YcWEzkTzI9tHxyZ9Jy8/Xvh4/EnWk5mnxT8r/1z7zOTZd794/DIwFTs1/lz0/NOvm1+ov9j/0u5l73TY9P1XGa9mXpe8UX9z4C3rbf+7mHcTM7nvse8rP5h+6PkY9PHup4xPn34D94Tz+49wZioAAAAJcEhZcwAALiMAAC4jAXilP3YAAAOxSURBVHic7Z25bhRBEIbLsAGZgReA0CIgJOIJICLgvpYjd0CCEDEpsmMfy2HON+ABCBwTOHQCERI4B5b6NVtys+sJ2F1P/d1dn/Rr5UlcM99MdU/PeN0bDoeiXNKsaU5KXexoljWfPIvoaRY0z6U+AWBJs6I5oxl6FQEJi5pTXgUQABE4Bj+9Cuh5/eJgnzYJpzV7HdbRJTjrd72LSGmTAAFul2dtRDsiICQQEBIICAkEhAQCQgIBIYGAkEBASCAgJBAQEggICQSEBAJCAgEhgYCQQECNEvCwasG7iJQaJdAREggICQSEBAJCAgEhgYCQQEDuEs5rHmu+aJ5o/viWMx05S7iseSPNPlzUfNOsulY0JblKSAUYZ51qmZkcJVzRbMm/tf/SbPiUMzu5SbgqjYCjyTYIuKH57FLRHMhJwjXNa5kUcFPz0aWiOZGLhIME/Nbc0nxwqWiO5CDhuuaVTArAFfDepaI5wy4Bvf6lHHwFFCEAMEvAmf5CJgXc1rxzqeiQYJXQJuCO5q1LRYcIowS0Ggg4kmzDcsRdaW7QioNNAlrNQA4WsOVRUBcwSUCr2ZRJAX1ppqfFwiKhTcA9aaanRcMgAa0G6z7jAu5LMz0tHm8Jfc26TAp4IM3gXAWeEtBq8PU+4wIeSjM4V4OXhL5MCpDRzxuS8bL0f7KteeQhAYtx4y2oVs5pVr3HhEB82hHWfY5JXA3ArR2BgTRvRrcNzJsONbnh2Y5woPG9c+kVgc+10faBT1nd4z0mDKQ54OnNGj7XR9uruFfwlgBwoHHA02ULm6pie/F3zQwSgB3ocRHWsopeP2KRACDCxoJUxGC0vdiVVCYJAGe8jQWpCGtZRT5TYJMAcMabCHu8mYoo7ukaowRgZ3wqAp/Wsop6zswqAUCEzY5SEdayinnjglkCQOux2VEqwlpWEe8esUsAaD02O0pFWMvKXkQOEoC1nnERdkVk/T5qLhIARNg01UT0ZH/syPbN7JwkALQeE2G14xNjx1fJ9G8UcpMA0HrsfiEV8VRzwauoWchRArDWk4r47lTLzOQqAUAEWhCuAAh45lvO9OQsAWAMyLIFpeQuoQhCAgEhgYCQQEBIICAkEBASCKhRwnHNj7FtJyT+92bdhAQCQgIBIYGAkEBASCAgJBAQEggICQSEBAJCAgEhgYCQQEBIICAkEBASCGiTsNhpFd1Ct29tEna7LKJ2oh0RAAl7mh3NknMtXmDf9zwLgAS867+sWZH6REAA9n3oWcRfhiuf6x26wtIAAAAASUVORK5CYII=",0);
		Bitmap rightIconBitmap = BitmapFactory.decodeByteArray(rightIconBytes, 0, rightIconBytes.length);
		this.rightIcon.setImageBitmap(rightIconBitmap);

		// Added last within the bar, so it draws over the title if a long title reaches the right
		// edge.
		relativeLayout.addView(this.rightIcon);
	}
}
