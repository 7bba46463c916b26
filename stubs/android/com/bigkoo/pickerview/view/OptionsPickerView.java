/*
 * Stand-in for OptionsPickerView of the com.contrarywind:Android-PickerView library (not served):
 * a plain replacement written from its callers. Instead of wheels it shows a dialog with a title,
 * three linked lists (first level; second level of the chosen first item; third level of the
 * chosen second item) and a confirm button that hands the chosen indexes to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    /** Colour of the items that are not chosen. */
    private static final int TEXT_COLOR_OUT = 0xFFA8A8A8;

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String titleText;
    private final int dividerColor;
    private final int textColorCenter;
    private final int contentTextSize;

    private List<T> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText,
                             int dividerColor, int textColorCenter, int contentTextSize) {
        this.context = context;
        this.listener = listener;
        this.titleText = titleText;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
    }

    /** options2Items.get(i) holds the second level of first item i; options3Items.get(i).get(j) the third level of that. */
    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(12), 0, dp(12));
        root.addView(title);

        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(240)));

        final Column column1 = new Column();
        final Column column2 = new Column();
        final Column column3 = new Column();
        column1.setItems(options1Items);
        column2.setItems(itemAt(options2Items, 0));
        column3.setItems(itemAt(itemAt(options3Items, 0), 0));
        addList(lists, column1, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                column1.select(position);
                column2.setItems(itemAt(options2Items, position));
                column3.setItems(itemAt(itemAt(options3Items, position), 0));
            }
        });
        addList(lists, column2, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                column2.select(position);
                column3.setItems(itemAt(itemAt(options3Items, column1.selected), position));
            }
        });
        addList(lists, column3, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                column3.select(position);
            }
        });

        // This stub gives the dialog only a confirm button, while the library's OptionsPickerView
        // also has a cancel button in its title bar that closes the picker without calling the
        // select listener.
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionsSelect(column1.selected, column2.selected, column3.selected, v);
                dialog.dismiss();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    private void addList(LinearLayout lists, Column column, AdapterView.OnItemClickListener onItemClick) {
        ListView listView = new ListView(context);
        listView.setDivider(new ColorDrawable(dividerColor));
        listView.setDividerHeight(1);
        listView.setAdapter(column);
        listView.setOnItemClickListener(onItemClick);
        lists.addView(listView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /** The item at index, or an empty list when the list is missing or too short. */
    private static List<?> itemAt(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size() && list.get(index) instanceof List
                ? (List<?>) list.get(index) : Collections.emptyList();
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** One list of the dialog: its items and the chosen index (0 until a tap). */
    private class Column extends BaseAdapter {

        private List<?> items = Collections.emptyList();
        private int selected;

        void setItems(List<?> items) {
            this.items = items == null ? Collections.emptyList() : items;
            selected = 0;
            notifyDataSetChanged();
        }

        void select(int position) {
            selected = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            Object item = items.get(position);
            textView.setText(item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
            textView.setTextColor(position == selected ? textColorCenter : TEXT_COLOR_OUT);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(dp(4), dp(10), dp(4), dp(10));
            return textView;
        }
    }
}
