package unnamed;

/*
 * A road message of a map, shown when the car comes near. Its text (the map's "message=" attribute, so without
 * ',', '=' or ')') is "title|subtitle|footnote", the later parts optional; GameScreen draws the subtitle above
 * the title. The title "Park in" marks the parking message, drawn as "Park in / the white / rectangle".
 */
public final class Message {
    public float[] position;
    public String title;
    public String subtitle;
    public String footnote;
    public boolean parkIn;

    public Message(float[] position, String text) {
        this.position = position;
        int i = text.indexOf('|');
        title = (i == -1 ? text : text.substring(0, i)).trim();
        if (i != -1) {
            text = text.substring(i + 1);
            int j = text.indexOf('|');
            subtitle = (j == -1 ? text : text.substring(0, j)).trim();
            if (j != -1) {
                footnote = text.substring(j + 1).trim();
            }
        }
        parkIn = title.equalsIgnoreCase("Park in");
    }
}
