/*
 * Holds one book's listing data as mutable string fields plus an int rank, read and written
 * through plain getters and setters; no method checks or transforms a value.
 */
package unnamed;

/**
 * Every string field starts as an empty string and rank as -1, so a shown getter on a fresh
 * instance never returns null unless a setter was passed null.
 */
public class BookInfo {
    //　书名
    private String title = "";
    // 作者
    private String author = "";
    // 封面地址
    private String coverUrl="";
    // 简介
    private String summary="";
    // 分类
    private String category="";
    // 选本状态
    private String status = "";
    // 推荐理由
    private String remark = "";
    // 排名
    private int rank = -1;

    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
