/*
 * Lets the user type a school name, with autocomplete suggestions drawn from bundled school lists
 * for the province and city in the intent. A background task reads the high-school and
 * junior-school lists, pools them into one list and hands it to an adapter on the UI thread.
 * Saving returns the typed text in the "school" extra and closes the page. Any non-empty text is
 * accepted, whether or not it matches a suggestion.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.adapter.SimpleStringAdapter;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SchoolSelectActivity extends BaseActivity {

    private AutoCompleteTextView schoolInput;
    /**
     * Filled by the background task and then given to the adapter as the same list object, so it
     * is written off the UI thread before it is displayed.
     */
    private ArrayList<String> schools;

    private TextView saveButton;
    private String provinceCode;
    private String cityCode;
    private String schoolFileName;
    private ImageView deleteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(this, R.layout.activity_select_school);
        findViewById(R.id.home).setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.name_right);
        saveButton.setText(R.string.save);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);

        provinceCode = getIntent().getStringExtra("province_code");
        cityCode = getIntent().getStringExtra("city_code");

        schoolInput = (AutoCompleteTextView) findViewById(R.id.school);
        // A threshold of 1 shows suggestions as soon as one character is typed.
        schoolInput.setThreshold(1);
        deleteButton = (ImageView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);

        schools = new ArrayList<String>();
        // Passing a String[] as the varargs array is what lets doInBackground cast its Object[]
        // parameter back to String[].
        new SchoolLoadTask().execute(new String[] {
                provinceCode, cityCode
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.home) {
            finishPage();
        } else if (id == R.id.delete) {
            schoolInput.setText("");
        } else if (id == R.id.name_right) {
            if (TextUtils.isEmpty(schoolInput.getText().toString())) {
                ToastUtil.showToast("请选择学校");
            } else {
                Intent intent = new Intent();
                intent.putExtra("school", schoolInput.getText().toString());
                setResult(RESULT_CANCELED, intent);
                finishPage();
            }

        }
    }

    public class SchoolLoadTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            return loadSchools((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showSchools((List<String>) result);
        }

        protected List<String> loadSchools(String... params) {

            // Clears earlier results so a rerun does not append to them. Duplicates across the
            // files are kept, because addAll does not check for them.
            if (schools != null) {
                schools.clear();
            } else {
                schools = new ArrayList<String>();
            }

            // Integer.valueOf throws NumberFormatException for a null or non-numeric province
            // code, and the task fails.
            if (Integer.valueOf(params[0]) > 4) {

                // Codes above 4 read four files in this order: the city high-school list, the city
                // junior-school list, then the two province-wide lists. For province "11" and city
                // "03" that is gaozhong/11_03.json, chuzhong/11_03.json, gaozhong/11.json and
                // chuzhong/11.json.
                schoolFileName = params[0] + "_" + params[1] + ".json";
                LinkedList<String> schoolNames = BlobNames.readList(BlobNames.rootPath + "gaozhong" + File.separator
                        + schoolFileName);
                schools.addAll(schoolNames);
                LinkedList<String> chuZhongSchools = BlobNames.readList(BlobNames.rootPath + "chuzhong" + File.separator
                        + schoolFileName);
                schools.addAll(chuZhongSchools);

                LinkedList<String> gaoSchools = BlobNames.readList(BlobNames.rootPath + "gaozhong" + File.separator
                        + params[0] + ".json");
                schools.addAll(gaoSchools);

                LinkedList<String> coolSchools = BlobNames.readList(BlobNames.rootPath + "chuzhong" + File.separator
                        + params[0] + ".json");
                schools.addAll(coolSchools);

            } else {

                // Codes of 4 and below ignore the city and read only the province-wide files, for
                // example gaozhong/4.json and chuzhong/4.json.
                schoolFileName = params[0] + ".json";
                LinkedList<String> schoolNames = BlobNames.readList(BlobNames.rootPath + "gaozhong" + File.separator
                        + schoolFileName);
                schools.addAll(schoolNames);

                LinkedList<String> coolSchools = BlobNames.readList(BlobNames.rootPath + "chuzhong" + File.separator
                        + schoolFileName);
                schools.addAll(coolSchools);
            }

            return schools;
        }

        protected void showSchools(List<String> schools) {
            // Called from onPostExecute, which runs on the UI thread, so the adapter can be set on
            // the view here.
            SimpleStringAdapter schoolAdapater = new SimpleStringAdapter<String>(SchoolSelectActivity.this,
                    R.layout.list_autocomplete_item, schools);
            schoolInput.setAdapter(schoolAdapater);
        }
    }

}
