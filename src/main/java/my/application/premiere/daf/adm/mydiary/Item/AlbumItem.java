package my.application.premiere.daf.adm.mydiary.Item;

/**
 * One ALBUMS row as the gallery shows it: its id and name, the picture count text and the path of
 * its cover image ("" while it has none).
 */
public class AlbumItem {
    long id;
    String name;
    String number = "0 pictures";
    String imagePath = "";

    public AlbumItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
