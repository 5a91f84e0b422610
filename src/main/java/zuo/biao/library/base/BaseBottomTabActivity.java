package zuo.biao.library.base;

/**
 * Base of tab screens; it needs nothing beyond BaseActivity here.
 */
public abstract class BaseBottomTabActivity extends BaseActivity {
}
