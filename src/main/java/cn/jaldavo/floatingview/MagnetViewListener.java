package cn.jaldavo.floatingview;

/**
 * Events of the floating view.
 */
public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
