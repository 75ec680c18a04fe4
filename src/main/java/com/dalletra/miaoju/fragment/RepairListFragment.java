/*
 * Lists the current user's repair requests and opens the details of the one tapped.
 * onActivityCreated loads the user, binds the adapter to an empty list and requests page 1 with up
 * to 100 entries from "pd/repairs/list". On success the parsed list replaces repairs and code 1
 * makes handleMessage pass it to the adapter. A zero total or a request error posts code 2, and
 * its text is shown as a toast. Tapping a row sends that Repair to RepairInfoActivity as the
 * "repair" extra.
 */
package com.dalletra.miaoju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.alralor.baseapp.IBaseFragment;
import com.alralor.baseapp.http.JsonRequestTask.JsonRequestBuilder;
import com.alralor.baseapp.util.ThreadPoolUtils;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.RepairInfoActivity;
import com.dalletra.miaoju.adapter.RepairAdapter;
import com.dalletra.miaoju.bean.Repair;
import com.dalletra.miaoju.bean.Result;
import com.dalletra.miaoju.bean.User;
import com.dalletra.miaoju.d.UserStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修列表
 */
public class RepairListFragment extends IBaseFragment {

    private ListView listView       = null;

    /**
     * Replaced by each successful response; row clicks index into it, so it has to be the same
     * list the adapter shows.
     */
    private List<Repair> repairs    = null;
    private RepairAdapter adapter   = null;

    private User user               = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repair_list, null);
        listView = (ListView) view.findViewById(R.id.mListView);
        listView.setOnItemClickListener(itemClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        user = UserStorage.getUser(context);
        repairs = new ArrayList<>();
        adapter = new RepairAdapter(context, repairs);
        listView.setAdapter(adapter);
        loadRepairs();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Public so the list can be reloaded; needs user to be set by onActivityCreated first.
     */
    public void loadRepairs() {
        JsonRequestBuilder builder = new JsonRequestBuilder(context);
        builder.setUrl("pd/repairs/list")
                .addParam("userid", user.getUserid())
                .addParam("icid", user.getIcid())
                .addParam("pagenum", 1)
                .addParam("pagesize", 100)
                .setCallback(this);
        ThreadPoolUtils.getExecutor().submit(builder.build());
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(context, RepairInfoActivity.class);
            // The row position indexes repairs directly.
            intent.putExtra("repair", repairs.get(position));
            RepairListFragment.this.startActivity(intent);
        }
    };

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                // The adapter gets the list again because onRequestSuccess swaps repairs for a new
                // object rather than filling the old one.
                adapter.setData(repairs);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                showToast((String) message.obj);
                break;

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestSuccess(String url, int requestId, String response) {
        switch(url) {
            case "pd/repairs/list":
                Result<Repair> result = gson.fromJson(response, new TypeToken<Result<Repair>>(){}.getType());
                // Only a total above 0 replaces the list; otherwise the current rows stay and the
                // server's msg is toasted.
                if (result.getTotal() > 0) {
                    repairs = result.getData().getResult();
                    sendMessage(1, result.getMsg());
                } else {
                    sendMessage(2, result.getMsg());
                }
                break;
        }
    }

    @Override
    public void onRequestFail(String url, int requestId, String message) {

    }

    @Override
    public void onRequestError(String url, int requestId, String message) {
        switch(url) {
            case "pd/repairs/list":
                sendMessage(2, message);
                break;
        }

    }
}
