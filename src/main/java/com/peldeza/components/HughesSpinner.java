/*
 * Wraps a Spinner of question strings and can show a hint as a non-selectable first row. items
 * holds the displayed strings and questions the matching QuestionEntity objects; setHint, setList
 * and updateQuestions fill them, and getSpinnerAdapter builds an ArrayAdapter over items that
 * grays out the hint row and disables it. Taps land on a separate clickable view, which hides the
 * keyboard, notifies a listener and opens the spinner 200 ms later. Selection at the hint's
 * position is not passed on. As in the edit text, only the XML-attribute path builds the child
 * views.
 */
package com.peldeza.components;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.QuestionEntity;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.ItemSelectedListener;
import unnamed.SpinnerCallback;

public class HughesSpinner extends RelativeLayout {

    public final Context context;
    /**
     * Backing list of the adapter, so changing it and then calling notifyDataSetChanged updates
     * the rows without a new adapter.
     */
    public final ArrayList<String> items = new ArrayList<>();
    public View clickableView;
    public Spinner spinner;
    public Typeface lightTypeface;
    public Typeface regularTypeface;
    public ItemSelectedListener itemSelectedListener;
    public ArrayAdapter<String> spinnerAdapter;
    public String hint;
    /**
     * Searched by text in getSelectedQuestion to turn the selected row back into its entity.
     */
    public List<QuestionEntity> questions = new ArrayList<>();
    /**
     * When set, the closed view shows the hint in the light typeface and real items in the regular
     * one.
     */
    public boolean boldSpinner;
    public SpinnerCallback spinnerClickedListener;

    public HughesSpinner(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public HughesSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public HughesSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    public String getHint() {
        return hint;
    }

    public String getSelectedItem() {
        Object selected = spinner.getSelectedItem();
        return selected == null ? null : selected.toString();
    }

    /**
     * Returns the first entity whose text equals the selected row, ignoring case. It returns null
     * when the selection is empty or nothing matches.
     */
    public QuestionEntity getSelectedQuestion() {
        String item = (String) spinner.getSelectedItem();
        if (!TextUtils.isEmpty(item) && questions != null) {
            for (QuestionEntity e : questions) {
                if (item.equalsIgnoreCase(e.getQuestion()))
                    return e;
            }
        }
        return null;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    /**
     * Builds a new adapter on each call and stores it in spinnerAdapter, which updateQuestions
     * later notifies. With a hint, row 0 is gray and isEnabled rejects it, so it cannot be picked
     * from the dropdown. The dropdown layout changes only when AppHelper reports a high-density
     * screen.
     */
    public ArrayAdapter<String> getSpinnerAdapter() {
        spinnerAdapter = new ArrayAdapter<String>(context, R.layout.view_spinner_light_item, items) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                if (!TextUtils.isEmpty(hint)) {
                    if (position == 0) {
                        // Set the hint text color gray
                        tv.setTextColor(Color.GRAY);
                    } else {
                        tv.setTextColor(Color.BLACK);
                    }
                    setTextViewSingleLine(tv);
                } else {
                    setTextViewSingleLine(tv);
                }
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(R.id.txtTitle);
                if (!TextUtils.isEmpty(hint)) {
                    if (position == 0) {
                        // Set the hint text color gray
                        tv.setTextColor(Color.GRAY);
                        if (boldSpinner)
                            tv.setTypeface(lightTypeface);
                    } else {
                        tv.setTextColor(Color.BLACK);
                        if (boldSpinner)
                            tv.setTypeface(regularTypeface);
                    }
                } else {
                    tv.setTextColor(Color.BLACK);
                }

                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return TextUtils.isEmpty(hint) || position != 0;
            }
        };

        // Finds the hosting Activity, unwrapping ContextWrapper layers.
        Activity activity = null;
        Context base = getContext();
        // Peels wrappers such as a theme wrapper until an Activity or a non-wrapper is reached;
        // activity stays null in the second case.
        while (!(base instanceof Activity) && base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            activity = (Activity) base;
        }
        boolean isHighDensity = activity != null && AppHelper.isHighDensity(activity);
        if (isHighDensity) {
            spinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown_layout);
        }
        return spinnerAdapter;

    }

    /**
     * Posted so that it runs after the row is laid out, which allows long items to wrap onto
     * several lines.
     */
    private void setTextViewSingleLine(final TextView tv) {
        tv.post(() -> tv.setSingleLine(false));
    }

    public void setBoldSpinner(boolean boldSpinner) {
        this.boldSpinner = boldSpinner;
        spinner.setAdapter(getSpinnerAdapter());
    }

    /**
     * An empty hint is ignored. Otherwise the hint goes to index 0 of both lists and a new adapter
     * is bound.
     */
    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint))
            return;
        this.hint = hint;
        questions.add(0, new QuestionEntity(hint));
        items.add(0, hint);
        spinner.setAdapter(getSpinnerAdapter());
    }

    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Null becomes an empty list. Texts are appended after whatever items already holds, so hint
     * "Choose" with [A, B] gives rows [Choose, A, B].
     */
    public void setList(List<QuestionEntity> questions) {
        if (questions == null)
            questions = new ArrayList<>();

        this.questions = questions;
        for (QuestionEntity question : questions) {
            items.add(question.getQuestion());
        }
        spinner.setAdapter(getSpinnerAdapter());
    }

    public void setQuestionInputArray(List<QuestionEntity> questionEntityArrayList) {
    }

    public void setQuestionNumber(int number) {
    }

    /**
     * Positions are passed on raw, including the hint's offset: with hint "Choose" and [A, B],
     * picking B reports 2.
     */
    public final void setupListeners() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (itemSelectedListener == null)
                    return;
                // In case of a hint, position 0 is occupied
                if (TextUtils.isEmpty(hint) || position != 0) {
                    itemSelectedListener.onItemPicked(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hides the keyboard and notifies spinnerClickedListener, then opens the spinner after a
        // 200 ms delay.
        clickableView.setOnClickListener(view -> {
            AppHelper.hideKeyboard(context);
            if (spinnerClickedListener != null)
                spinnerClickedListener.onSpinnerReady(this);
            new Handler().postDelayed(() -> spinner.performClick(), 200);
        });
    }

    /**
     * Loads both typefaces before binding the adapter, whose closed rows may use them, then
     * attaches the listeners and adds the inflated view.
     */
    public final void setupView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.component_hughes_spinner, null);
        view.setBackgroundResource(R.drawable.selector_spinner);
        spinner = view.findViewById(R.id.spinner);
        lightTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.lato_light));
        regularTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.lato_regular));
        clickableView = view.findViewById(R.id.clickableView);
        spinner.setAdapter(getSpinnerAdapter());
        setupListeners();
        addView(view);
    }

    public final void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        if (isInEditMode())
            return;
        if (attrs == null)
            return;

        setupView();
    }

    /**
     * Rebuilds items in place on the existing adapter and keeps the hint first. This needs
     * spinnerAdapter, which setupView creates. The hint is not added to questions here.
     */
    public void updateQuestions(List<QuestionEntity> questions) {
        if (this.questions == null)
            this.questions = new ArrayList<>();
        this.questions = questions;
        items.clear();
        if (!TextUtils.isEmpty(hint))
            items.add(hint);
        for (QuestionEntity e : questions) {
            items.add(e.getQuestion());
        }
        spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up the position in the spinner's current adapter by string equality.
     */
    public void selectItem(String item) {
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
    }

    public void setSpinnerClickedListener(SpinnerCallback spinnerClickedListener) {
        this.spinnerClickedListener = spinnerClickedListener;
    }
}
