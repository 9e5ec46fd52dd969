package plobalapps.android.baselib.model.integrations;

/**
 * One product review from the reviews integration: reviewer, date, score (stars), title, text
 * and vote counts.
 */
public class ReviewlistModel {

    private String display_name;
    /** When it was written, "yyyy-MM-dd'T'HH:mm:ss...". */
    private String created_at;
    private Integer score;
    private String title;
    private String content;
    private int votes_up;
    private int votes_down;

    public String getDisplay_name() {
        return display_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Integer getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getVotes_up() {
        return votes_up;
    }

    public int getVotes_down() {
        return votes_down;
    }
}
