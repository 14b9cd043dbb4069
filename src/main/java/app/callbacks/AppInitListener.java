package app.callbacks;

public final class AppInitListener implements j4.c_2 {

    public static final AppInitListener INSTANCE = new AppInitListener();

    @Override
    public final void a(j4.b_2 status) {
        // Nothing to do once initialization completes.
    }
}
