/*
 * Decodes the FAQ reply: CommonResponse's envelope plus a list of question/answer pairs, both held
 * as strings.
 */
package io.dcloud.yphc.response;

import java.util.List;

/**
 * Reply of /yphc/faqs: questions and answers as HTML.
 */
public class CommQuestionResponse extends CommonResponse {
    /**
     * Stays null if never set, so check it before showing the list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
