/*
 * Read-only status plus a list of entries that mix quiz-question fields (question, four candidate
 * answers and a correct answer) with leaderboard fields (user id, name, rank and score).
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class QuizResponse {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String question_id;
        private String question;
        private String related_answer1;
        private String related_answer2;
        private String related_answer3;
        private String related_answer4;
        /**
         * correct_answer is a plain string. Matching it against one of the four related answers is
         * left to the caller, and nothing here checks that it equals any of them.
         */
        private String correct_answer;
        private String user_id;
        private String name;
        private String rank;
        /**
         * Unlike score in QuizLeaderBoardResult, this score is a String. It stays null when absent
         * and needs parsing before any arithmetic or ranking.
         */
        private String score;

        public String getQuestion_id() {
            return question_id;
        }

        public String getQuestion() {
            return question;
        }

        public String getRelated_answer1() {
            return related_answer1;
        }

        public String getRelated_answer2() {
            return related_answer2;
        }

        public String getRelated_answer3() {
            return related_answer3;
        }

        public String getRelated_answer4() {
            return related_answer4;
        }

        public String getCorrect_answer() {
            return correct_answer;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getRank() {
            return rank;
        }

        public String getScore() {
            return score;
        }
    }
}
