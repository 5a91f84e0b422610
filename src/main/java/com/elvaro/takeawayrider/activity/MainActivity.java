/*
 * Hosts the rider's order list as a ViewPager of OrderListFragment pages, one per entry of the
 * order_state array, tied to a SlidingTabLayout. On creation it asks the server for the rider's
 * online state (request code 1) and for version info. The state reply sets the label of the update
 * button and starts DeskService when the rider is online. A newer server version_no leads through
 * a storage-permission request to a download dialog. Tapping the update button reloads the state,
 * offers to go online (request code 2, which reloads the state), or refreshes the current page.
 * EventBus events switch tabs, and an invalid-login event logs out to LoginActivity.
 */
package com.elvaro.takeawayrider.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.elvaro.takeawayrider.R;
import com.elvaro.takeawayrider.adapter.PageAdapter;
import com.elvaro.takeawayrider.base.BaseActivity;
import com.elvaro.takeawayrider.base.MyApplication;
import com.elvaro.takeawayrider.fragment.OrderListFragment;
import com.elvaro.takeawayrider.model.JGPushEvent;
import com.elvaro.takeawayrider.model.OrderEvent;
import com.elvaro.takeawayrider.model.RiderStateData;
import com.elvaro.takeawayrider.model.UpdateEntity;
import com.elvaro.takeawayrider.service.DeskService;
import com.elvaro.takeawayrider.utils.HttpRequest;
import com.elvaro.takeawayrider.utils.Utils;
import com.permissionx.guolindev.PermissionX;
import com.tamsiree.rxkit.view.RxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.model.BaseEntity;
import zuo.biao.library.model.InvalidEvent;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    private SlidingTabLayout mTabLayout;
    public ViewPager mViewPager;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Milliseconds of the last back press that showed the exit toast; starting at 0 makes the
     * first press always show the toast.
     */
    private long exitTime = 0;
    private TextView update_view;
    /**
     * Stays null until a request-code-1 reply succeeds; onClick treats null as "state unknown" and
     * asks again.
     */
    private RiderStateData mRiderStateData;

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
        initEvent();

        // 清空角标和通知消息
        JPushInterface.setBadgeNumber(context, 0);
        JPushInterface.clearAllNotifications(context);

        // 延迟5秒设极光别名
        addJGAlias();
    }

    /**
     * 延迟5秒设极光别名
     */
    private void addJGAlias() {
        // Runs on the main thread after 5000 ms, and the driver id is read only then, so an id
        // stored during that delay is still used.
        mTabLayout.postDelayed(() -> {
            String correlationId = MyApplication.getAppContext().getDriver_id();
            Log.i("007v", "correlationId=" + correlationId);
            if (!TextUtils.isEmpty(correlationId)) {
                // Alias is "test_" followed by the driver id, with sequence 0; an empty id sets no
                // alias.
                JPushInterface.setAlias(MainActivity.this,0,"test_" + correlationId);
            }
        },5000);
    }

    @Override
    public void initView() {
        initTitle();
        mTabLayout = findView(R.id.tab_layout);
        mViewPager = findView(R.id.view_pager);
        // Passing this registers onClick for the update button, which handles the three
        // rider-state cases.
        update_view = findView(R.id.update, this);
        initViewpager();
    }

    public void initTitle() {
        TextView mTitleView = findView(R.id.title).findViewById(R.id.title_text);
        ImageView mBackView = findView(R.id.title).findViewById(R.id.title_back);
        TextView mSetView = findView(R.id.title).findViewById(R.id.title_set);
        mTitleView.setText(getResources().getString(R.string.order_list));
        mBackView.setVisibility(View.GONE);
        mSetView.setVisibility(View.VISIBLE);
        mSetView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both requests are sent at once and their replies arrive independently, so neither may
        // rely on the other's result.
        getRiderState();
        update();
    }

    public void getRiderState() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        // Request code 1 routes the reply to the online-status branch of onHttpResponse.
        HttpRequest.getRiderState(map, 1, this);
    }

    public void online() {
        showProgressDialog(R.string.dialog_1);
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", MyApplication.getAppContext().getDriver_id());
        // Request code 2 makes onHttpResponse reload the state and start DeskService once the
        // server accepts.
        HttpRequest.online(map, 2, this);
    }

    // 版本更新检查

    public void update() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        // This reply goes to its own listener, not the activity's onHttpResponse, so an empty
        // reply here shows no network-error toast.
        HttpRequest.update(map, -1,new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int requestCode, String resultJson, Exception e) {
                // Returns quietly when context is null, so nothing below touches a missing
                // activity.
                if (context == null) {
                    return;
                }

                // 网络异常
                if (TextUtils.isEmpty(resultJson)) {
                    return;
                }
                BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
                if (baseEntity == null) {
                    RxToast.showToastShort("服务端数据格式异常");
                    return;
                }

                // 网络获取状态异常
                if (baseEntity.getCode() != 0) {
                    RxToast.showToastShort(baseEntity.getMsg());
                    return;
                }
                // getData is re-serialized to JSON and parsed again to turn the generic payload
                // into an UpdateEntity.
                UpdateEntity updateData = JSON.parseObject(JSON.toJSONString(baseEntity.getData()), UpdateEntity.class);
                if (updateData == null) {
                    return;
                }
                int netVersionCode = updateData.getVersion_no();
                int versionCode = Utils.getVersionCode();
                // 版本升级
                if (versionCode < netVersionCode) {
                    MainActivity.this.checkPermission(updateData);
                }
            }
        });
    }

    // 检查权限
    private void checkPermission(UpdateEntity updateData) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionX.init(this).permissions(perms)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, "当前有最新版本可以下载，但检测到您没有授予存储卡权限，是否开启", "确定", "取消"))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "您已拒绝了权限，您需要去设置页当中手动开启存储权限才能更新，是否跳转到设置页面", "确定", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    // Only a full grant continues; if either storage permission is denied, the
                    // update is dropped without a message.
                    if (allGranted) {
                        updateVersion(updateData);
                    }
                });
    }

    // 版本升级
    private void updateVersion(UpdateEntity updateData) {
        int status = updateData.getStatus();
        // 可取消的升级
        if (status == 0) {
            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(UIData.create().setTitle(getResources().getString(R.string.update_context)).setContent(updateData.getContent()).setDownloadUrl(updateData.getLink()))
                    .executeMission(getActivity());
            // 强制升级
        } else if (status == 1) {
            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(UIData.create().setTitle(getResources().getString(R.string.update_context)).setContent(updateData.getContent()).setDownloadUrl(updateData.getLink()))
                    .setForceUpdateListener(MainActivity.this::doFinish)
                    .executeMission(getActivity());
        }
    }

    // 强制升级时退出
    private void doFinish() {
        finish();
    }

    @Override
    public void initEvent() {
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_set:

                // Request code 1000 makes onActivityResult reload the rider state on return,
                // whatever the result code.
                toActivity(SetActivity.createIntent(context), 1000);
                break;
            case R.id.update:
                // Null means the state is unknown, 0 means offline, and any other value means
                // online.
                if (mRiderStateData == null) {
                    showProgressDialog(R.string.dialog_1);
                    getRiderState();
                } else if (mRiderStateData.getOline_status() == 0) {
                    showOnlineDialog();
                } else {
                    // The cast holds because initViewpager fills fragments only with
                    // OrderListFragment, in tab order.
                    OrderListFragment fragment = (OrderListFragment) fragments.get(mViewPager.getCurrentItem());
                    fragment.mRefreshLayout.autoRefresh();
                }
                break;
        }
    }

    private void showOnlineDialog() {
        DialogUIUtils.showAlert(getActivity(), getString(R.string.dialog_2), getString(R.string.dialog_msg_4), "", "", getString(R.string.cancel), getString(R.string.i_got_it), false, true, true, new DialogUIListener() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
                // Only the negative callback sends the online request; onPositive just closes the
                // dialog.
                online();
            }
        }).setBtnColor(R.color.c_333333, R.color.c_ff7a15, R.color.c_333333).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderButtonEvent(OrderEvent orderEvent) {
        // Only ORDER_BUTTON_EVENT switches tabs, and type is used directly as the tab index.
        if (orderEvent.getEventType() == OrderEvent.ORDER_BUTTON_EVENT) {
            int type = orderEvent.getType();
            mTabLayout.setCurrentTab(type);
        }
    }

    // 极光推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJGPushEvent(JGPushEvent event) {
        String type = event.getType();
        // 订单状态(type=4,5才需要判断状态)
        String orderStatus = event.getOrderStatus();
        // 判空
        if (mTabLayout == null) {
            return;
        }
        // Type "2" selects tab 2, "3" selects tab 0, "4" and "5" choose by order status, and any
        // other type leaves the tab unchanged.
        if ("2".equals(type)) {
            mTabLayout.setCurrentTab(2);
        } else if ("3".equals(type)) {
            mTabLayout.setCurrentTab(0);
        } else if ("4".equals(type)) {
            dealJGPushEvent(orderStatus);
        } else if ("5".equals(type)) {
            dealJGPushEvent(orderStatus);
        }
    }

    // 登录失效，退出登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvalidEvent(InvalidEvent event) {
        // Removing the sticky copy keeps subscribers that register later from receiving the same
        // invalid-login event again.
        EventBus.getDefault().removeStickyEvent(event);
        String message = event.getMessage();
        RxToast.showToast(message);
        // Login data is cleared before LoginActivity opens; this activity is not finished here.
        Utils.logout(this);
        toActivity(LoginActivity.createIntent(context));
    }

    private void dealJGPushEvent(String orderStatus) {
        // orderStatus must be non-null, since a switch on a null String throws
        // NullPointerException. "1002" maps to tab 0, "1004" to 1, "1005" to 2, "1006" to 3; other
        // codes leave the tab as it is.
        switch (orderStatus) {
            case "1002":
                mTabLayout.setCurrentTab(0);
                break;
            case "1004":
                mTabLayout.setCurrentTab(1);
                break;
            case "1005":
                mTabLayout.setCurrentTab(2);
                break;
            case "1006":
                mTabLayout.setCurrentTab(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1000, from SetActivity, is handled; the rider state may have changed there.
        switch (requestCode) {
            case 1000:
                getRiderState();
                break;
        }
    }

    private void initViewpager() {
        String[] title = getResources().getStringArray(R.array.order_state);
        for (int i = 0; i < title.length; i++) {
            // Fragment i gets title i and index i, so a tab index, a page position and a list
            // index always match.
            fragments.add(OrderListFragment.createInstance(title[i],i));
        }
        // Keeping every page alive lets the update button and page changes reach any fragment's
        // refresh layout.
        mViewPager.setOffscreenPageLimit(title.length);
        mViewPager.setAdapter(new PageAdapter(getSupportFragmentManager(),title,fragments));
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The refresh layout stays null until the fragment has built its view, so an early
                // page change skips the refresh.
                if (fragments != null && ((OrderListFragment)fragments.get(position)).mRefreshLayout != null) {
                    ((OrderListFragment)fragments.get(position)).mRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // http请求回调

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // The base class handles the reply first; the empty, parse and code checks below then
        // toast and stop.
        super.onHttpResponse(requestCode, resultJson, e);
        if (TextUtils.isEmpty(resultJson)) {
            RxToast.showToast(R.string.http_error_1);
            return;
        }
        BaseEntity baseEntity = JSON.parseObject(resultJson, BaseEntity.class);
        if (baseEntity == null) {
            RxToast.showToastShort("服务端数据格式异常");
            return;
        }
        if (baseEntity.getCode() != 0) {
            RxToast.showToast(baseEntity.getMsg());
            return;
        }

        if (requestCode == 1) {
            // Status 0 labels the button "online"; any other value labels it "update" and starts
            // DeskService again on every state reply.
            mRiderStateData = JSON.parseObject(baseEntity.getData().toString(), RiderStateData.class);
            // 在线状态：0：离线
            int status = mRiderStateData.getOline_status();
            // 离线状态
            if (status == 0) {
                update_view.setText(R.string.online);
            } else {
                update_view.setText(R.string.update);
                startService(new Intent(this, DeskService.class));
            }
        }

        if (requestCode == 2) {
            // Reloading the state turns the button label from "online" to "update" once the server
            // reports the rider online.
            getRiderState();
            startService(new Intent(this, DeskService.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Example: a press at 10000 ms with exitTime 0 shows the toast and sets exitTime to
            // 10000; a press at 11500 is within 2000 ms and exits; one at 13000 shows the toast
            // again.
            if((System.currentTimeMillis() - exitTime) > 2000)
            {
                RxToast.showToast(getString(R.string.toast_1));
                exitTime = System.currentTimeMillis();
            }
            else
            {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the first press does not also run the
            // default back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
