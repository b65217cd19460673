package my.application.premiere.daf.adm.mydiary.Item;

/**
 * One entry of a day's list in DateAdapter: a PLANS row (id, theme, description), or with id -1
 * the spacer and the date header.
 */
public class DateItem {
    long id;
    String date;
    String theme;
    String description;

    public DateItem(long id, String date, String theme, String description) {
        this.id = id;
        this.date = date;
        this.theme = theme;
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTheme() {
        return theme;
    }

    public String getDescription() {
        return description;
    }
}
