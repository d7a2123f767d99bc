/*
 * Shows a list of strings in a dialog and passes item taps to a listener the caller supplies.
 * newInstance stores the array in the arguments Bundle under "items". onCreateView then reads it
 * back in getParams before initView builds the ListView and its adapter.
 */
package com.weldetec.android.shopbuyer.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;

public class SelectDialog extends BaseDialog {

    public static final String TAG = "SelectDialog";

    private String[] mItems;
    ListView         lvSelect;

    public static SelectDialog newInstance(String[] items){
        SelectDialog dialog = new SelectDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArray("items",items);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select, container, false);
        // getParams must run before initView, since the adapter reads mItems; without arguments
        // mItems stays null and the list shows no rows.
        getParams();
        initView(view);
        return view;
    }

    private void getParams() {
        final Bundle bundle = getArguments();
        if(bundle!=null){
            mItems = bundle.getStringArray("items");
        }
    }

    private void initView(View view) {
        lvSelect = (ListView)view.findViewById(R.id.dialog_select_lv);
        lvSelect.setAdapter(new SelectDialogAdapter());
        // The listener is copied into the ListView at this moment, so setOnItemClickListener has
        // to be called before the view is created; a later call never reaches the list.
        lvSelect.setOnItemClickListener(mOnItemClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    class SelectDialogAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // A null array counts as zero rows, so getItem and getView are not asked for any
            // position in that case.
            return mItems==null?0:mItems.length;
        }

        @Override
        public String getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, e.g. the third item has id 2.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tvSelect;
            // Holder via tag: a fresh row inflates the layout and stores its TextView in the tag,
            // and a recycled row gets the TextView back from the tag without another findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_select_item, parent, false);
                tvSelect = (TextView)convertView.findViewById(R.id.dialog_select_item_tv);
                convertView.setTag(tvSelect);
            } else {
                tvSelect = (TextView)convertView.getTag();
            }
            tvSelect.setText(mItems[position]);
            return convertView;
        }
    }

}
