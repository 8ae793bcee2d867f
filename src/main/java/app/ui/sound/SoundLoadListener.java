package app.ui.sound;

/**
 * Hears once every sound that SoundManager was given has loaded.
 */
public interface SoundLoadListener {
    void onLoaded();
}
