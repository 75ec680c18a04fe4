/*
 * Shows a non-cancelable red-packet dialog whose content comes from a Package bean passed to
 * setPackageBean before the dialog is created; onCreateDialog reads that bean once to fill the ad
 * image, the points line and the amount. When the network is available, tapping the open button
 * posts a takeapart request for the bean's redid on a pooled thread. It also swaps the
 * closed-packet views for the opened ones at once. The request callback parses the reply with the
 * dialog's Gson and hands the server message to messageHandler, which toasts messages of type 2.
 * Destroying the fragment notifies an optional DismissListener.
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
import android.widget.RelativeLayout;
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
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.reflect.Type;

/**
 * 领取红包小猫Dialog
 */
@NBSInstrumented
public class PackageDialog extends DialogFragment {
    private Dialog dialog = null;//定义Dialog
    private View dialogView = null;//Dialog界面

    private ImageView catImage = null;//小猫
    private ImageView closeButton = null;//关闭按钮
    private ImageView openButton = null;//打开按钮
    private ImageView bottomImage1 = null;//底部图片1
    private ImageView bottomImage2 = null;//底部图片2

    private ImageView adImage = null;//广告图片
    private LinearLayout linearLayout = null;//线性布局
    private RelativeLayout relativeLayout = null;//相对布局
    private TextView integrationText = null;//积分
    private LinearLayout moneyLayout = null;//线性布局
    private TextView moneyText = null;//金额
    private TextView typeText = null;//红包类型
    private TextView nullText = null;//未拆分

    private DismissListener dismissListener = null;//状态监听器
    /**
     * Read in onCreateDialog and again on the open click, so it must be set before the dialog is
     * created for the views to reflect it; while null, the layout keeps its defaults and no
     * request is sent.
     */
    private com.dalletra.miaoju.bean.Package packageBean = null;//红包领取Bean
    private Context appContext = null;//定义全局变量
    /**
     * Created in onCreateDialog and used by OpenPackageCallback, so a reply can only be parsed
     * once the dialog has been built.
     */
    private Gson gson = null;//定义Gson解析

    /**定义Handler*/
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 2 is acted on; other codes, such as the 1 sent after a successful
            // claim, pass through with no effect.
            switch (msg.what) {
                case 2://提示异常
                    Toast.makeText(appContext,(String)msg.obj,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**设置点击事件*/
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the whole switch so the tracing agent sees each
            // click from start to end.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()){
                case R.id.package_close://关闭Dialog
                    dismiss();
                    break;
                case R.id.dialog_open://拆开红包操作
                    // The network check uses the activity; with no network nothing on screen
                    // changes and only a toast appears.
                    if(FileUtils.isNetworkAvailable(getActivity())){//网络可用
                        // A null bean or a redid of 0 or less skips the request, but the views
                        // below still switch to the opened state.
                        if(packageBean != null && packageBean.getRedid() > 0){//可以拆分红包
                            JsonRequestTask.JsonRequestBuilder jsonRequestBuilder = new JsonRequestTask.JsonRequestBuilder(appContext);
                            jsonRequestBuilder.setUrl("mj/redpacket/takeapart").addParam("redid", packageBean.getRedid()).setCallback(new OpenPackageCallback());
                            // build() gives a task that is run on the shared executor; its reply
                            // comes back through OpenPackageCallback.
                            ThreadPoolUtils.getExecutor().submit(jsonRequestBuilder.build());
                        }
                        // The swap happens right away, not after the reply, so the opened layout
                        // shows what onCreateDialog took from the bean, not the server's answer.
                        catImage.setVisibility(View.VISIBLE);//显示小猫并拆开红包
                        adImage.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.VISIBLE);
                        relativeLayout.setVisibility(View.VISIBLE);
                        bottomImage1.setVisibility(View.GONE);
                        bottomImage2.setVisibility(View.GONE);
                        openButton.setVisibility(View.GONE);
                    }else{//提示网络状态不好
                        Toast.makeText(appContext,"网络不可用",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**创建Dialog*/
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The application context outlives the dialog. The request builder and the toasts receive
        // it.
        appContext = getActivity().getApplicationContext();//获取全局变量
        gson = new Gson();//初始化解析器
        dialog = new Dialog(getActivity(), R.style.theme_dialog_confirm);//自定义Dialog样式
        dialogView = View.inflate(getActivity(), R.layout.package_dialog,null);//加载Dialog界面
        catImage = (ImageView)dialogView.findViewById(R.id.package_cat);//获取红包打开状态下小猫界面
        closeButton = (ImageView)dialogView.findViewById(R.id.package_close);//获取退出按钮
        closeButton.setOnClickListener(clickListener);//添加点击事件
        adImage = (ImageView)dialogView.findViewById(R.id.package_ad);//获取广告图片
        // The bundled drawable is decoded only to measure it; its pixel width and height fix the
        // ad view's size, so an image loaded later from picurl fills that same box.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.package_ad);//获取图片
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
        relativeLayout = (RelativeLayout)dialogView.findViewById(R.id.package_relative);//获取相对布局
        integrationText = (TextView)dialogView.findViewById(R.id.package_integration);//获取积分
        if(packageBean != null){//赋值积分
            // Only isintegral == 1 changes the text; any other value leaves the layout's default
            // points text.
            if(packageBean.getIsintegral() == 1){//积分赋值
                integrationText.setText("获得积分+1");
            }
        }
        moneyLayout = (LinearLayout)dialogView.findViewById(R.id.package_linear1);
        moneyText = (TextView)dialogView.findViewById(R.id.package_money);//获取拆分金额
        typeText = (TextView)dialogView.findViewById(R.id.package_type);//获取红包类型
        nullText = (TextView)dialogView.findViewById(R.id.package_null);//获取未拆分

        //设置红包金额和类型
        if(packageBean != null){
            // The amount row is shown only when isopenredpacket is 1 and money is non-empty; for
            // example, money "1.50" displays as "1.50￥" with moneymsg as the type text. In every
            // other case both views keep their layout visibility.
            if(packageBean.getIsopenredpacket() == 1){//打开成功
                if(!FileUtils.isEmpty(packageBean.getMoney())){//判断金额是否为空或长度等于0
                    moneyLayout.setVisibility(View.VISIBLE);
                    nullText.setVisibility(View.GONE);
                    moneyText.setText(packageBean.getMoney()+"￥");
                    typeText.setText(packageBean.getMoneymsg());
                }
            }
        }

        bottomImage1 = (ImageView)dialogView.findViewById(R.id.package_bottom1);//获取底部图片1
        bottomImage2 = (ImageView)dialogView.findViewById(R.id.package_bottom2);//获取底部图片2
        openButton = (ImageView)dialogView.findViewById(R.id.dialog_open);//获取打开按钮
        openButton.setOnClickListener(clickListener);//添加打开点击事件
        dialog.setContentView(dialogView);//设置界面布局
        // With the outside-touch flag below, neither the back key nor a tap outside closes the
        // dialog, so the close button's dismiss() is the way out from inside it.
        dialog.setCancelable(false);//设置不可取消
        dialog.setCanceledOnTouchOutside(false);//设置外部不可点击
        return dialog;
    }

    /**销毁时通知监听器*/
    @Override
    public void onDestroy() {
        // The listener is optional here and is told before super.onDestroy() runs.
        if (dismissListener != null) {
            dismissListener.onDismiss();//监听退出
        }
        super.onDestroy();
    }

    /**
     * onCreateDialog reads the bean only once, so a call after the dialog exists changes only what
     * the open click sends.
     */
    public void setPackageBean(com.dalletra.miaoju.bean.Package packageBean){
        this.packageBean = packageBean;
    }

    public void setDismissListener(DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    /**使用Handler进行消息传递*/
    public void sendHandlerMessage(Handler handler,int messageType,Object message){
        // Message.obtain takes a message from the shared pool; what carries the type code and obj
        // the text to show.
        Message msg = Message.obtain();
        msg.what = messageType;
        msg.obj = message;
        // Sending through the handler, not touching views directly, lets callers on any thread get
        // a toast shown on the handler's thread.
        handler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts under the concrete class name in onCreate, which runs before
        // onCreateDialog.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the session stop, and whether the fragment was still visible, before
        // super.onPause().
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Reports the session start before super.onStart(), which is where DialogFragment shows
        // the dialog.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    /**状态回调接口*/
    public interface DismissListener{
        /**
         * Called from onDestroy when it runs and a listener is set.
         */
        void onDismiss();
    }

    /**解析拆红包返回数据*/
    @NBSInstrumented
    private class OpenPackageCallback implements BaseRequestTask.ResultCallback{

        /**
         * Cached replies are ignored, so only a live reply produces a message.
         */
        @Override
        public void onCache(String url, int requestId, String json) {
            //缓存处理

        }

        @Override
        public void onSuccess(String url, int requestId, String json) {
            // The anonymous TypeToken subclass keeps the generic Result<Object> type, so Gson
            // parses the wrapper with an untyped payload.
            Type type = new TypeToken<Result<Object>>(){}.getType();
            Result<Object> result = NBSGsonInstrumentation.fromJson(gson, json, type);
            // A total above 0 counts as success; for example, total 1 sends code 1 and nothing is
            // shown, while total 0 sends code 2 and the server message is toasted.
            if(result.getTotal() > 0){
                /**领取红包成功*/
                sendHandlerMessage(messageHandler,1,result.getMsg());
            }else{
                /**领取红包失败*/
                sendHandlerMessage(messageHandler,2,result.getMsg());
            }
        }

        /**
         * Request errors also use code 2, so their message is toasted the same way as a refused
         * claim.
         */
        @Override
        public void onError(String url, int requestId, String msg) {
            //请求异常处理
            sendHandlerMessage(messageHandler,2,msg);
        }
    }
}
