package app.screens2;

/**
 * The main page's adapter listener: the screen that owns the page cards and their pending
 * start-up workers (the adapter reaches them through the fragment itself).
 */
public interface ButtonClickListener {
}
