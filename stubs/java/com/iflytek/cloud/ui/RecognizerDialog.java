// Stand-in for the speech SDK's RecognizerDialog (microphone and speech service): a plain dialog whose
// typed sentence (EditText tagged "text") stands for the speech; its OK button (tagged "ok") hands the
// sentence back as a dictation result {"sn":n,"ls":true,"ws":[{"cw":[{"w":...}]}]}, isLast true.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

    private RecognizerDialogListener listener = null;
    /** Sentence number of the next result. */
    private int sn = 0;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        input.setTag("text");
        input.setHint("请说话");
        Button ok = new Button(context);
        ok.setTag("ok");
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject word = new JSONObject().put("w", input.getText().toString());
                    JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
                    JSONObject result = new JSONObject().put("sn", ++sn).put("ls", true)
                            .put("ws", new JSONArray().put(ws));
                    input.setText("");
                    dismiss();
                    if (listener != null) {
                        // Always hands back exactly one result with isLast true and never calls
                        // onError, while the speech SDK can send several partial results before
                        // the last.
                        listener.onResult(new RecognizerResult(result.toString()), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
        if (initListener != null) {
            initListener.onInit(ErrorCode.SUCCESS);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }
}
