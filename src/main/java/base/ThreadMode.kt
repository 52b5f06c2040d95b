package base

/**
 * The location permission a screen needs: none, while in use (foreground), or all the time
 * (background).
 */
enum class ThreadMode {
    None,
    Foreground,
    Background,
}
