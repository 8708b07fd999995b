package ui;

/** Which page of a paged list the app is on; a new start begins at page 1. */
public class ScreenState {
    /**
     * Static, so there is one value for the whole process, shared by every screen.
     */
    public static int pageNumber = 1;
}
