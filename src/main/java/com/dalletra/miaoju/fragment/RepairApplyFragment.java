/*
 * Collects a repair request (one or more ticked categories, a typed or dictated description, and
 * up to two optional photos) and uploads it as a multipart request to "pd/repairs/save".
 * onActivityCreated must run first, since it loads the user and builds the recognizer dialog that
 * dictation and submit depend on. Photo slots are filled from outside through showPhoto, with the
 * slot chosen by pictureIndex, which the album and camera listeners pass along as the "index"
 * extra. The request callbacks post codes through sendMessage, and handleMessage either resets the
 * form and switches RepairActivity to page 1 or shows the server's message as a toast.
 */
package com.dalletra.miaoju.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alralor.baseapp.IBaseFragment;
import com.alralor.baseapp.dialog.WaitDialog;
import com.alralor.baseapp.http.MultipartRequestTask;
import com.alralor.baseapp.util.FileUtils;
import com.alralor.baseapp.util.ThreadPoolUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.speech.util.JsonParser;
import com.dalletra.miaoju.AlbumActivity;
import com.dalletra.miaoju.CameraActivity;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.RepairActivity;
import com.dalletra.miaoju.bean.Result;
import com.dalletra.miaoju.bean.User;
import com.dalletra.miaoju.d.UserStorage;
import com.dalletra.miaoju.view.SelectItemDialogs;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申报报修界面
 */
public class RepairApplyFragment extends IBaseFragment {

    /**
     * Static, so every instance of this fragment shares it; holds the photo slot (0 or 1) that the
     * next album or camera pick is meant for.
     */
    private static int pictureIndex = 0;

    private EditText phoneInput         = null;
    private TextView addressView        = null;
    private CheckBox throughCheck       = null;
    private CheckBox waterTeleCheck     = null;
    private CheckBox houseCheck         = null;
    private CheckBox lockCheck          = null;
    private CheckBox lineCheck          = null;
    private CheckBox otherCheck         = null;
    private EditText descInput          = null;
    private ImageButton voiceButton     = null;
    private Button submitButton         = null;
    private ImageView pic1View          = null;
    private ImageView pic2View          = null;

    /**
     * Loaded in onActivityCreated; supplies the prefilled phone number and the icid and userid
     * sent with the upload.
     */
    private User user                   = null;
    private List<String> tokens         = null;
    private StringBuilder scratch       = null;
    private String content = null;

    private RecognizerDialog recognizerDialog           = null;
    /**
     * Rebuilt on each submit as the labels of the ticked categories joined with ";".
     */
    private StringBuilder selectedItems                 = null;
    /**
     * Insertion order is kept, so joining the values in key order gives the earlier text under
     * "start" first, followed by the dictated segments in the order their keys first arrived.
     */
    private HashMap<String, String> voiceResults        = new LinkedHashMap<>();
    /**
     * Wait dialog shown while uploading; handleMessage dismisses it whatever the outcome.
     */
    private Dialog loadingDialog                        = null;
    /**
     * Album-or-camera choice dialog; each of its listeners dismisses it before opening the picker
     * screen.
     */
    private Dialog pickerDialog                         = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_apply, null);
        phoneInput = (EditText) view.findViewById(R.id.repair_phone);
        addressView = (TextView) view.findViewById(R.id.repair_address);
        throughCheck = (CheckBox) view.findViewById(R.id.repair_through);
        waterTeleCheck = (CheckBox) view.findViewById(R.id.repair_water_tele);
        houseCheck = (CheckBox) view.findViewById(R.id.repair_house);
        lockCheck = (CheckBox) view.findViewById(R.id.repair_lock);
        lineCheck = (CheckBox) view.findViewById(R.id.repair_line);
        otherCheck = (CheckBox) view.findViewById(R.id.repair_other);
        descInput = (EditText) view.findViewById(R.id.repair_desc);
        voiceButton = (ImageButton) view.findViewById(R.id.repair_voice);
        // The fragment itself handles clicks for the voice button, the submit button and both
        // photo slots, all dispatched by view id in onClick.
        voiceButton.setOnClickListener(this);
        submitButton = (Button) view.findViewById(R.id.repair_submit);
        submitButton.setOnClickListener(this);
        pic1View = (ImageView) view.findViewById(R.id.repair_pic1);
        pic1View.setOnClickListener(this);
        pic2View = (ImageView) view.findViewById(R.id.repair_pic2);
        pic2View.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        user = UserStorage.getUser(context);
        phoneInput.setText(user.getPhone());
        // Built once here; onClick attaches recognizerListener each time dictation starts.
        recognizerDialog = new RecognizerDialog(activity, initListener);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Decodes the URL-encoded path only to load the bitmap, while the tag keeps the encoded name;
     * submit decodes the tag again, and a non-null tag is what marks a slot as filled. Any index
     * other than 0 or 1 is ignored.
     */
    public void showPhoto(int index, String filename) {
        Bitmap bitmap = BitmapFactory.decodeFile(URLDecoder.decode(filename));
        switch(index) {
            case 0:
                pic1View.setImageBitmap(bitmap);
                pic1View.setTag(filename);
                break;
            case 1:
                pic2View.setImageBitmap(bitmap);
                pic2View.setTag(filename);
                break;
        }

    }

    /**
     * Any init code other than success is reported as a toast that includes the code.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                showToast("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * Every partial result is merged through appendVoiceResult; recognition errors are not acted
     * on.
     */
    private RecognizerDialogListener recognizerListener = new RecognizerDialogListener() {

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            appendVoiceResult(recognizerResult);

        }

        @Override
        public void onError(SpeechError speechError) {

        }
    };

    /**
     * Extracts the text with JsonParser and reads the "sn" field from the same JSON as the key; if
     * parsing fails, sn stays null and the text is stored under a null key. The whole description
     * is then rebuilt from all entries, e.g. "start" → "Pipe " and "1" → "leaks" gives "Pipe
     * leaks".
     */
    private void appendVoiceResult(RecognizerResult recognizerResult) {
        String text = JsonParser.parseIatResult(recognizerResult.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // segments are keyed by sentence number, so a repeated result replaces the earlier one
        voiceResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : voiceResults.keySet()) {
            resultBuffer.append(voiceResults.get(key));
        }
        descInput.setText(resultBuffer.toString());
        // Moves the cursor to the end of the rebuilt text.
        descInput.setSelection(descInput.length());
    }

    @Override
    public void handleMessage(Message message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch(message.what) {
            // Success: clears the description and resets both photo slots to the add icon with
            // null tags, so the next submit sends no files, then shows page 1 of RepairActivity.
            // The checkboxes and phone field keep their values.
            case 1:
                descInput.setText("");
                pic1View.setImageResource(R.drawable.add_icon);
                pic1View.setTag(null);
                pic2View.setImageResource(R.drawable.add_icon);
                pic2View.setTag(null);
                ((RepairActivity)getActivity()).switchPage(1);
                break;
            case 2:
                showToast((String) message.obj);
                break;
            // Handled the same way as code 2; none of this fragment's request callbacks posts code
            // 4.
            case 4:
                showToast((String)message.obj);
                break;
        }
    }

    private View.OnClickListener albumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != pickerDialog) {
                pickerDialog.dismiss();
            }
            Intent intent = new Intent(context, AlbumActivity.class);
            // The target slot travels to the album screen as the "index" extra.
            intent.putExtra("index", pictureIndex);
            startActivity(intent);
        }
    };

    private View.OnClickListener cameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != pickerDialog) {
                pickerDialog.dismiss();
            }
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("index", pictureIndex);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.repair_pic1:
                pickerDialog = SelectItemDialogs.createSelectDialogWithClicks(getActivity(), albumListener, cameraListener);
                pickerDialog.show();
                // Set after show(), but the album and camera listeners read it only when the user
                // taps an option, so they still see the new slot.
                pictureIndex = 0;
                break;
            case R.id.repair_pic2:
                pickerDialog = SelectItemDialogs.createSelectDialogWithClicks(getActivity(), albumListener, cameraListener);
                pickerDialog.show();
                pictureIndex = 1;
                break;
            case R.id.repair_voice:
                // Restarts the merge so that only the current description text and the coming
                // dictation make up the result.
                voiceResults.clear();
                String preResult = descInput.getText().toString();
                // text typed before dictation stays in front of the recognized segments
                if (!FileUtils.isEmpty(preResult)) {
                    voiceResults.put("start", preResult);
                }
                recognizerDialog.setListener(recognizerListener);
                recognizerDialog.show();
                break;
            case R.id.repair_submit:
                // Categories are appended in the fixed order of the checkboxes, with ";" only
                // between them, e.g. house and lock ticked gives "<house label>;<lock label>".
                selectedItems = new StringBuilder();
                if(throughCheck.isChecked()) {
                    selectedItems.append(getResources().getString(R.string.repair_through));
                }
                if (waterTeleCheck.isChecked()) {
                    if (selectedItems.length() > 0) {
                        selectedItems.append(";");
                    }
                    selectedItems.append(getResources().getString(R.string.repair_water_tele));
                }
                if (houseCheck.isChecked()) {
                    if (selectedItems.length() > 0) {
                        selectedItems.append(";");
                    }
                    selectedItems.append(getResources().getString(R.string.repair_house));
                }
                if (lockCheck.isChecked()) {
                    if (selectedItems.length() > 0) {
                        selectedItems.append(";");
                    }
                    selectedItems.append(getResources().getString(R.string.repair_lock));
                }
                if (lineCheck.isChecked()) {
                    if (selectedItems.length() > 0) {
                        selectedItems.append(";");
                    }
                    selectedItems.append(getResources().getString(R.string.repair_line));
                }
                if (otherCheck.isChecked()) {
                    if (selectedItems.length() > 0) {
                        selectedItems.append(";");
                    }
                    selectedItems.append(getResources().getString(R.string.repair_other));
                }
                // With no category ticked or an empty description, a toast is shown and break
                // skips the upload.
                if (selectedItems.length() <= 0) {
                    showToast("请选择报修项目");
                    break;
                }
                content = descInput.getText().toString();
                if (FileUtils.isEmpty(content)) {
                    showToast("请描述一下报修情况");
                    break;
                }
                loadingDialog = WaitDialog.createWaitDialog(activity, "数据上传中");
                loadingDialog.show();
                // Sends id 0 and picids "0" along with the user's ids, the category string and the
                // description; callbacks return to this fragment.
                MultipartRequestTask.MultipartRequestBuilder builder = new MultipartRequestTask.MultipartRequestBuilder(context);
                builder.setUrl("pd/repairs/save").addParam("id", 0)
                        .addParam("icid", user.getIcid())
                        .addParam("userid", user.getUserid())
                        .addParam("name", selectedItems.toString())
                        .addParam("content", content).addParam("picids", "0")
                        .setCallback(this);
                // Files are attached only for slots with a tag, each with its decoded path, under
                // the part names filename1 and filename2.
                if (null != pic1View.getTag()) {
                    String filename = (String) pic1View.getTag();
                    builder.addFile("filename1", new File(URLDecoder.decode(filename)));
                }
                if (null != pic2View.getTag()) {
                    String filename = (String) pic2View.getTag();
                    builder.addFile("filename2", new File(URLDecoder.decode(filename)));
                }
                // The request runs on the shared thread pool; its outcome arrives through the
                // onRequest callbacks below.
                ThreadPoolUtils.getExecutor().submit(builder.build());
                break;
        }
    }

    @Override
    public void onRequestSuccess(String url, int requestId, String response) {
        switch(url) {
            case "pd/repairs/save":
                // A total above 0 counts as saved and posts code 1; otherwise the server's msg is
                // posted with code 2 for a toast.
                Result<Object> result = gson.fromJson(response, new TypeToken<Result<Object>>(){}.getType());
                if (result.getTotal() > 0) {
                    sendMessage(1, result.getMsg());
                } else {
                    sendMessage(2, result.getMsg());
                }
                break;
        }
    }

    @Override
    public void onRequestFail(String url, int requestId, String message) {
        // A failed save is reported like a rejected one, as code 2 with the given message.
        switch(url) {
            case "pd/repairs/save":
                sendMessage(2, message);
                break;
        }
    }

    @Override
    public void onRequestError(String url, int requestId, String message) {
        // Errors are likewise posted as code 2 so handleMessage dismisses the wait dialog and
        // shows the message.
        switch(url) {
            case "pd/repairs/save":
                sendMessage(2, message);
                break;
        }

    }
}
