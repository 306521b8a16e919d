/*
 * Holds the news list answer and also serves as a Room entity for caching it. Gson fills id, error
 * and news from the response, and Room stores those three fields as one row keyed by id, reading
 * and writing the private fields through the getters and setters. NewsObject wraps a single
 * article in the same News type, so the list and the detail answer share one article shape. The
 * nested classes are read-only except for the report fields of NewsComment.
 */
package com.solroren.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * News list response; Room keeps it as one row with the list as JSON.
 */
@Entity(tableName = "news_table")
public class NewsData {

    /**
     * Without autoGenerate, the key is whatever id holds. Gson sets it from the "id" key or leaves
     * it 0, and a second row with the same id meets the DAO's conflict strategy.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("error")
    @Expose
    private boolean error;
    /**
     * Room cannot store a List column by itself, so this field depends on a type converter
     * registered on the database.
     */
    @SerializedName("news")
    @Expose
    private List<News> news;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }

    /**
     * One news article.
     */
    public static class News {

        /**
         * The article id is an int, while the entity key above is a long.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("content")
        @Expose
        private String content;
        @SerializedName("excerpt")
        @Expose
        private String excerpt;
        /**
         * Epoch milliseconds.
         */
        @SerializedName("date")
        @Expose
        private long date;
        /**
         * time arrives as ready text next to the numeric date field, and nothing here keeps the
         * two in agreement.
         */
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * Null when the key is missing; each category keeps only its name.
         */
        @SerializedName("categories")
        @Expose
        private List<Category> categories;
        @SerializedName("downloadURLs")
        @Expose
        private List<String> downloadURLs;
        /**
         * Read from its own key, not counted from comments, so nothing here keeps it equal to
         * comments.size().
         */
        @SerializedName("commentCount")
        @Expose
        private int commentCount;
        @SerializedName("comments")
        @Expose
        private List<NewsComment> comments;
        /**
         * Has no setter, so a changed like state needs a new object or a refetch.
         */
        @SerializedName("liked")
        @Expose
        private boolean liked;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getExcerpt() {
            return excerpt;
        }

        /**
         * Already in milliseconds, so new Date(getDate()) works directly, without the
         * multiplication by 1000 that second-based dates need.
         */
        public long getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getImage() {
            return image;
        }

        public List<Category> getCategories() {
            return categories;
        }

        public List<String> getDownloadURLs() {
            return downloadURLs;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public List<NewsComment> getComments() {
            return comments;
        }

        public boolean isLiked() {
            return liked;
        }
    }

    /**
     * News category; only the name is shown.
     */
    public static class Category {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * A comment on a news article.
     */
    public static class NewsComment {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("userId")
        @Expose
        private int userId;
        @SerializedName("author")
        @Expose
        private String author;
        @SerializedName("content")
        @Expose
        private String content;
        @SerializedName("elapsed")
        @Expose
        private String elapsed;
        @SerializedName("profilePic")
        @Expose
        private String profilePic;
        @SerializedName("colorCode")
        @Expose
        private String colorCode;
        /**
         * An Integer, so an absent key gives null rather than 0, and unboxing that null into an
         * int throws NullPointerException.
         */
        @SerializedName("reportedUser")
        @Expose
        private Integer reportedUser;
        /**
         * A primitive, so it reads false when the key is absent.
         */
        @SerializedName("reported")
        @Expose
        private boolean reported;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }

        public String getElapsed() {
            return elapsed;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getColorCode() {
            return colorCode;
        }

        public Integer getReportedUser() {
            return reportedUser;
        }

        /**
         * Together with setReported, these are the only mutators of a comment, so the report state
         * of a comment already in a list can be changed in place.
         */
        public void setReportedUser(Integer reportedUser) {
            this.reportedUser = reportedUser;
        }

        public boolean isReported() {
            return reported;
        }

        public void setReported(boolean reported) {
            this.reported = reported;
        }
    }

    /**
     * Answer of the single-news call.
     */
    public static class NewsObject {

        @SerializedName("error")
        @Expose
        private boolean error;
        /**
         * null when the key is absent; only error false with news set gives an article to show.
         */
        @SerializedName("news")
        @Expose
        private News news;

        public boolean isError() {
            return error;
        }

        public News getNews() {
            return news;
        }
    }
}
