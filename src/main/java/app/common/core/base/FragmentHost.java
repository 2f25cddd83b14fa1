package app.common.core.base;

/**
 * A screen that hosts fragments or plain content; it has the same hooks as every screen.
 */
public class FragmentHost extends BaseActivity {
}
