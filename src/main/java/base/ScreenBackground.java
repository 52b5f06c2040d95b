package base;

/**
 * What a screen shows behind its content: {@link #None} leaves the activity's window showing,
 * {@link #Background} paints the app's background colour.
 */
public enum ScreenBackground {
  None,
  Background
}
