/*
 * Keeps one Calendar, seeded in the constructor by parsing the initial text. The calendar sets the
 * date the dialog opens on and then receives the picked date, which is formatted back into the
 * TextView. Because it is an instance field, a second dialog from the same object opens on the
 * last picked date.
 */
package com.melnelix.searchmaster.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框：从initDateTime（yyyy年MM月dd日）开始，选定后写入TextView。
 */
public class DatePickDialogUtils {
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    private final Calendar calendar = Calendar.getInstance();

    public DatePickDialogUtils(Activity activity, String initDateTime) {
        try {
            calendar.setTime(sdf.parse(initDateTime));
        } catch (ParseException e) {
            // 未设置生日时从今天开始
        }
    }

    public DatePickerDialog dateTimePicKDialog(Activity activity, final TextView inputDate) {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based like Calendar.MONTH, so they pass straight
                // through. Picking March gives 2, which formats as 03月.
                calendar.set(year, monthOfYear, dayOfMonth);
                inputDate.setText(sdf.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Shown before returning, so the caller gets an already visible dialog.
        dialog.show();
        return dialog;
    }
}
