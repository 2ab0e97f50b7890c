package com.ixrerex.android.silkair.faq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One question of a FAQ category; both texts are HTML.
 */
public class FaqItem implements Serializable {

    /**
     * Keep this value fixed so previously serialized items still deserialize.
     */
    private static final long serialVersionUID = -1391480935536574023L;

    @SerializedName("question")
    private String question;

    @SerializedName("answer")
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public String toString() {
        return "FaqItem{" +
                "question='" + question + '\'' +
                '}';
    }
}
