/*
 * Read-only status plus a list of leaderboard rows, each giving a user id, a name, a rank and a
 * score.
 */
package com.talrato.aerospace_museum.models.pojo.response;

import java.util.List;

public class QuizLeaderBoardResult {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String name;
        /**
         * rank is text while score is an int that defaults to 0 when never set. A missing score
         * and a real zero therefore look the same.
         */
        private String rank;
        private int score;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }
    }
}
