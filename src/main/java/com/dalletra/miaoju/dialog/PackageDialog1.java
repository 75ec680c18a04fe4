/*
 * Shows a non-cancelable red-packet dialog in which the user scratches a GuagualeView rather than
 * tapping an open button. The Package bean given through setPackageBean fills the ad image, the
 * points badge and the amount when the dialog is created. When the scratch view reports it has
 * been opened and the network is available, a takeapart request for the bean's redid runs on the
 * shared thread pool. Its callback parses the reply with the dialog's Gson and routes the server
 * message to messageHandler, which toasts messages of type 2. Destroying the fragment calls the
 * DismissListener without checking for null.
 */
package com.dalletra.miaoju.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alralor.baseapp.http.BaseRequestTask;
import com.alralor.baseapp.http.JsonRequestTask;
import com.alralor.baseapp.image.cache.ImageLoader;
import com.alralor.baseapp.util.FileUtils;
import com.alralor.baseapp.util.ThreadPoolUtils;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Result;
import com.dalletra.miaoju.view.GuagualeView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.reflect.Type;

/**
 * 领取红包Dialog1
 */
@NBSInstrumented
public class PackageDialog1 extends DialogFragment {
    private Dialog dialog = null;//Dialog
    private View dialogView = null;//Dialog界面

    private ImageView closeButton = null;//关闭按钮
    private ImageView adImage = null;//广告图片
    private LinearLayout linearLayout = null;//线性布局
    private ImageView integrationImage = null;//积分图片
    private LinearLayout moneyLayout = null;//红包布局
    private TextView moneyText = null;//红包金额
    private TextView typeText = null;//红包类型
    private TextView nullText = null;//未拆分

    /**
     * The scratch layer: its open event, not a click, is what starts the claim request.
     */
    private GuagualeView guaView = null;//刮刮乐View

    private DismissListener dismissListener = null;//状态监听器

    /**
     * Read by onCreateDialog and again in the scratch callback, where it is used without a null
     * check, so it must be set before the user can scratch.
     */
    private com.dalletra.miaoju.bean.Package packageBean = null;//定义Bean

    private Context appContext = null;//定义全局变量
    private Gson gson = null;//解析Gson

    /**定义Handler*/
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 2 shows a toast; code 1 from a successful claim passes through with no
            // effect.
            switch (msg.what){
                case 2://提示异常
                    Toast.makeText(appContext,(String)msg.obj,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**创建Dialog*/
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        appContext = getActivity().getApplicationContext();
        gson = new Gson();
        dialog = new Dialog(getActivity(), R.style.theme_dialog_confirm);//自定义Dialog样式
        dialogView = View.inflate(getActivity(), R.layout.package_dialog1,null);//加载Dialog界面
        closeButton = (ImageView)dialogView.findViewById(R.id.package_close);//获取关闭按钮
        closeButton.setOnClickListener(closeListener);//添加关闭事件
        guaView = (GuagualeView)dialogView.findViewById(R.id.guagualeView);//获取刮刮乐View
        // guaOpenListener and closeListener are field initializers, so they already hold their
        // listeners when onCreateDialog attaches them.
        guaView.setOnGuaOpenListener(guaOpenListener);//添加刮开事件
        adImage = (ImageView)dialogView.findViewById(R.id.package_ad);//获取广告图片
        // The bundled drawable is decoded only for its size; the ad view takes its pixel width and
        // height, and a network image loaded later fills that box.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.pacakge_ad1);
        //设置广告图片宽度和高度
        ViewGroup.LayoutParams layoutParams = adImage.getLayoutParams();
        layoutParams.width = bitmap.getWidth();
        layoutParams.height = bitmap.getHeight();
        adImage.setLayoutParams(layoutParams);
        //加载广告图片
        if(packageBean != null && !FileUtils.isEmpty(packageBean.getPicurl())){//不为空
            ImageLoader.getInstance(getActivity()).display(packageBean.getPicurl(),adImage,false);//加载网络图片
        }

        linearLayout = (LinearLayout)dialogView.findViewById(R.id.package_linear);//获取线性布局

        integrationImage = (ImageView)dialogView.findViewById(R.id.package_integration);//获取积分图片
        if(packageBean != null){//赋值积分
            // Only isintegral == 1 shows the badge image; any other value leaves its layout
            // visibility.
            if(packageBean.getIsintegral() == 1){//积分赋值
                integrationImage.setVisibility(View.VISIBLE);
            }
        }

        moneyLayout = (LinearLayout)dialogView.findViewById(R.id.package_linear1);
        moneyText = (TextView)dialogView.findViewById(R.id.package_money);//获取拆分金额
        typeText = (TextView)dialogView.findViewById(R.id.package_type);//获取红包类型
        nullText = (TextView)dialogView.findViewById(R.id.package_null);//获取未拆分
        //设置红包金额和类型
        if(packageBean != null) {
            // When isopenredpacket is 1, non-empty money shows the amount row and hides the empty
            // text, and empty money does the reverse; for example, money "" makes nullText
            // visible. Any other isopenredpacket value touches neither view.
            if (packageBean.getIsopenredpacket() == 1) {//打开成功
                if (!FileUtils.isEmpty(packageBean.getMoney())) {//判断金额是否为空或长度等于0
                    moneyLayout.setVisibility(View.VISIBLE);
                    nullText.setVisibility(View.GONE);
                    moneyText.setText(packageBean.getMoney() + "￥");
                    typeText.setText(packageBean.getMoneymsg());
                } else {
                    moneyLayout.setVisibility(View.GONE);
                    nullText.setVisibility(View.VISIBLE);
                }
            }
        }

        dialog.setContentView(dialogView);
        // With the next line, neither the back key nor an outside tap closes the dialog; the close
        // button's dismiss() is the way out from inside it.
        dialog.setCancelable(false);//设置不可取消
        dialog.setCanceledOnTouchOutside(false);//设置外部不可点击
        return dialog;
    }

    /**销毁时通知监听器*/
    @Override
    public void onDestroy() {
        // setDismissListener must have been called before this runs. The listener is told before
        // super.onDestroy().
        dismissListener.onDismiss();
        super.onDestroy();
    }


    /**
     * onCreateDialog reads the bean once, so it must be set first for the layout to reflect it.
     */
    public void setPackageBean(com.dalletra.miaoju.bean.Package packageBean){
        this.packageBean = packageBean;
    }

    /**设置监听器*/
    public void setDismissListener(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    /**定义关闭点击事件*/
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Only the close button uses this listener, so only its id is handled.
            switch (v.getId()){
                case R.id.package_close:
                    dismiss();
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**定义打开抢红包事件*/
    private GuagualeView.OnGuaOpenListener guaOpenListener = new GuagualeView.OnGuaOpenListener() {
        @Override
        public void onOpen() {
            // With no network, no request is sent and only a toast appears.
            if(FileUtils.isNetworkAvailable(getActivity())) {//网络状态良好
                // A redid of 0 or less sends nothing and shows nothing.
                if (packageBean.getRedid() > 0) {
                    JsonRequestTask.JsonRequestBuilder jsonRequestBuilder = new JsonRequestTask.JsonRequestBuilder(appContext);
                    jsonRequestBuilder.setUrl("mj/redpacket/takeapart").addParam("redid", packageBean.getRedid()).setCallback(new OpenPackageCallback());
                    // The built task runs on the shared executor, and its reply arrives in
                    // OpenPackageCallback.
                    ThreadPoolUtils.getExecutor().submit(jsonRequestBuilder.build());
                }
            }else {//网络状态异常
                Toast.makeText(appContext,"网络不可用",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**状态回调接口*/
    public interface DismissListener{
        void onDismiss();
    }

    /**解析拆红包返回数据*/
    @NBSInstrumented
    private class OpenPackageCallback implements BaseRequestTask.ResultCallback{

        /**
         * Cached replies are ignored; only a live reply produces a message.
         */
        @Override
        public void onCache(String url, int requestId, String json) {
            //缓存处理
        }

        @Override
        public void onSuccess(String url, int requestId, String json) {
            // The anonymous TypeToken keeps the generic Result<Object> type for Gson to parse the
            // wrapper.
            Type type = new TypeToken<Result<Object>>(){}.getType();
            Result<Object> result = NBSGsonInstrumentation.fromJson(gson, json, type);
            // A total above 0 counts as success and sends code 1, which shows nothing; total 0 or
            // less sends code 2, so the server message is toasted.
            if(result.getTotal() > 0){
                /**领取红包成功*/
                sendHandlerMessage(messageHandler,1,result.getMsg());
            }else{
                /**领取红包失败*/
                sendHandlerMessage(messageHandler,2,result.getMsg());
            }
        }

        /**
         * Request errors take the same code-2 path, so their text is toasted.
         */
        @Override
        public void onError(String url, int requestId, String msg) {
            //请求异常处理
            sendHandlerMessage(messageHandler,2,msg);
        }
    }

    /**使用Handler进行消息传递*/
    public void sendHandlerMessage(Handler handler,int messageType,Object message){
        // A pooled message carries the type code in what and the text in obj, and is handled on
        // the handler's thread.
        Message msg = Message.obtain();
        msg.what = messageType;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts under the concrete class name before onCreateDialog runs.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the session stop, with the current visibility, before super.onPause().
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Reports the session start before super.onStart(), where DialogFragment shows the dialog.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

}
