/*
 * Holds one question with its id, answer and selection state, filled either through setters or
 * from JSON by loadJson. loadJson takes the question text for the device locale from a nested
 * QUESTION object, falls back to a flat QUESTION string, and derives selected from the answer.
 * Otherwise selected and viewHolderPosition hold whatever callers set.
 */
package com.peldeza.entities;

import android.text.TextUtils;

import com.peldeza.HNSApplication;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import unnamed.JsonUtils;
import unnamed.ListItem;
import unnamed.LocaleUtils;

public class QuestionEntity extends ListItem implements Cloneable
{
	public String id;
	public String question;
	public String answer;
    public boolean selected;
    public int viewHolderPosition;

	public QuestionEntity(String question) {
		this.question = question;
	}

    public QuestionEntity() {
        // empty
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAnswer() {
		return answer;
	}

	public String getId() {
		return id;
	}

    /**
     * Compares case-insensitively and returns false when either id is null or empty, so two
     * entries without ids never match.
     */
    public boolean hasId(String id) {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(this.id) && this.id.equalsIgnoreCase(id);
    }

        public String getQuestion() {
		return question;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public void loadJson(JsonElement obj) {
		if(JsonUtils.isNull(obj))
			return;
		
		this.id       = JsonUtils.getString(obj.getAsJsonObject(), "ID");
		this.answer   = JsonUtils.getString(obj.getAsJsonObject(), "ANSWER");
		JsonObject questionArray   = JsonUtils.getJsonObject(obj.getAsJsonObject(), "QUESTION");
		if(LocaleUtils.isSpanishLocale(HNSApplication.getInstance().getApplicationContext()))
		{
			this.question = JsonUtils.getString(questionArray, "SPANISH");
		}
		else
		{
			this.question = JsonUtils.getString(questionArray, "ENGLISH");
		}
		// If the chosen language gives no text, QUESTION is read again as a plain string from the
		// outer object.
		if(TextUtils.isEmpty(this.question))
		{
			this.question = JsonUtils.getString(obj.getAsJsonObject(), "QUESTION");
		}
		// selected follows the answer: for example, ANSWER "yes" makes it true.
		this.selected = !TextUtils.isEmpty(this.answer);
	}
	
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

    public int getViewHolderPosition() {
        return viewHolderPosition;
    }

    public void setViewHolderPosition(int viewHolder) {
        this.viewHolderPosition = viewHolder;
    }
}
