// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): one to three linked
// wheels of options; the second and third follow the choice in the ones before.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<? extends T> items1 = Collections.emptyList();
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        items1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheels.removeAllViews();
        wheel1 = addWheel(options.labels[0], options.cyclic[0]);
        wheel2 = items2 == null ? null : addWheel(options.labels[1], options.cyclic[1]);
        wheel3 = items2 == null || items3 == null ? null : addWheel(options.labels[2], options.cyclic[2]);
        setValues(wheel1, texts(items1), options.selectOptions[0]);
        fillWheel2(options.selectOptions[1], options.selectOptions[2]);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillWheel2(0, 0));
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fillWheel3(0));
        }
    }

    private void fillWheel2(int selected2, int selected3) {
        if (wheel2 == null) {
            return;
        }
        setValues(wheel2, texts(at(items2, wheel1.getValue())), selected2);
        fillWheel3(selected3);
    }

    private void fillWheel3(int selected3) {
        if (wheel3 == null) {
            return;
        }
        setValues(wheel3, texts(at(at(items3, wheel1.getValue()), wheel2.getValue())), selected3);
    }

    @Override
    protected void returnData(View v) {
        if (options.optionsSelectListener != null && wheel1 != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    wheel2 == null ? 0 : wheel2.getValue(),
                    wheel3 == null ? 0 : wheel3.getValue(), v);
        }
    }

    /** The list at index in a list of lists; empty when there is none. */
    private static List<?> at(List<?> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || !(lists.get(index) instanceof List)) {
            return Collections.emptyList();
        }
        return (List<?>) lists.get(index);
    }

    private static String[] texts(List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }
}
