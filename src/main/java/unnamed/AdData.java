/*
 * Builds an ad record from a server reply in one of two text layouts, and provides helpers that
 * percent-encode strings for URLs. The constructor pulls each field out of the reply with plain
 * substring searches. Layout 1 uses paired tags read by extractTag and extractList. Layout 2 digs
 * quoted values out of a key/value text and fills the display settings with fixed defaults. Fields
 * stay as strings, or null when a tag is absent, and the Bitmap fields are never set here. The
 * encoding helpers are static and share no state with the ad fields.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public class AdData
{

    // interstitial stuff
    String type;
    String isMandatory;
    String adType;
    String clickText;
    String skipText;
    String clickWait;
    /**
     * Beacon addresses: layout 1 fills this from a counted list, and layout 2 fills it with
     * exactly one entry.
     */
    String[] beaconList;
    String isResize;
    String isMaintainAspectRatio;
    String rotation;
    String scale;
    String showFullScreen;
    String isFlipButtons;
    String action;
    String actionText;
    String clickUrl;
    String imgUrl;
    String text;
    String positiveText;
    String negativeText;
    String bgColor;
    String textColor;
    String positiveButtonImgUrl;
    String negativeButtonImgUrl;
    String title;
    /**
     * Never assigned in this class, so these stay null unless code elsewhere in the package sets
     * them.
     */
    Bitmap image;
    Bitmap positiveButtonImage;
    Bitmap negativeButtonImage;

    /**
     * The type argument picks the layout: 1 for tag-based text, 2 for quoted key/value text. Any
     * other value leaves every field null. Each tag lookup is independent, so a missing tag only
     * nulls its own field.
     */
    public AdData(String text, int type)
    {
        // 1: tag based format
        if (type == 1)
        {
            this.type = extractTag(text, "<type>", "</type>");
            // check if mandatory
            isMandatory = extractTag(text, "<isMandatory>", "</isMandatory>");
            adType = extractTag(text, "<adType>", "</adType>");
            clickText = extractTag(text, "<clickText>", "</clickText>");
            skipText = extractTag(text, "<skipText>", "</skipText>");
            clickWait = extractTag(text, "<clickWait>", "</clickWait>");
            beaconList = extractList(text, "<beaconList>", "</beaconList>");
            isResize = extractTag(text, "<isResize>", "</isResize>");
            isMaintainAspectRatio = extractTag(text, "<isMaintainAspectRatio>", "</isMaintainAspectRatio>");
            rotation = extractTag(text, "<rotation>", "</rotation>");
            scale = extractTag(text, "<scale>", "</scale>");
            showFullScreen = extractTag(text, "<showFullScreen>", "</showFullScreen>");
            isFlipButtons = extractTag(text, "<isFlipButtons>", "</isFlipButtons>");

            //actions
            action = extractTag(text, "<action>", "</action>");
            // The action text is read from the shorter actionT tag.
            actionText = extractTag(text, "<actionT>", "</actionT>");

            //action contents
            clickUrl = extractTag(text, "<clickUrl>", "</clickUrl>");
            extractList(text, "<clickUrlList>", "</clickUrlList>");

            // banner ad stuff
            imgUrl = extractTag(text, "<imgUrl>", "</imgUrl>");
            extractList(text, "<imgUrlList>", "</imgUrlList>");

            // text ad stuff
            this.text = extractTag(text, "<text>", "</text>");
            extractList(text, "<textList>", "</textList>");

            title = extractTag(text, "<title>", "</title>");
            extractTag(text, "<callNumber>", "</callNumber>");
            extractTag(text, "<webViewUrl>", "</webViewUrl>");

            //image prompt stuff
            positiveText = extractTag(text, "<positiveText>", "</positiveText>");
            negativeText = extractTag(text, "<negativeText>", "</negativeText>");
            bgColor = extractTag(text, "<bgColor>", "</bgColor>");
            textColor = extractTag(text, "<textColor>", "</textColor>");
            positiveButtonImgUrl = extractTag(text, "<positiveButtonImgUrl>", "</positiveButtonImgUrl>");
            negativeButtonImgUrl = extractTag(text, "<negativeButtonImgUrl>", "</negativeButtonImgUrl>");
            extractTag(text, "<freeCoinCount>", "</freeCoinCount>");
        }
        // 2: quoted key/value format
        else if (type == 2)
        {
            // Layout 2 carries a single beacon address, taken from the notify value.
            beaconList = new String[1];

            // extract url
            int index = text.indexOf("\"", text.indexOf("\"notify\"", text.indexOf("\"render\"")) + 7 + 1);
            // The search finds "render", then "notify" after it, and skips the 8 characters of the
            // quoted key (7 + 1). index is then the value's opening quote and index2 its closing
            // quote, so "notify":"abc" yields abc. Each search starts from the previous match, so
            // the order of keys in the reply matters.
            int index2 = text.indexOf("\"", index + 1);
            beaconList[0] = text.substring(index + 1, index2);

            // check type of ad
            index = text.indexOf("\"", text.indexOf("\"type\"", text.indexOf("\"render\"")) + 5 + 1);
            // Same search for "type" after render, skipping the 6 characters of the quoted key (5
            // + 1).
            index2 = text.indexOf("\"", index + 1);

            String tempType = text.substring(index + 1, index2);

            // Only "image" and "text" map to an adType, and an image becomes "banner".
            if (tempType.equals("image"))
            {
                adType = "banner";
            }
            else if (tempType.equals("text"))
            {
                adType = "text";
            }

            // find image url
            if (adType.equals("banner"))
            {
                // For banners, the first quoted string after "data" inside render is the image
                // address.
                index = text.indexOf("\"", text.indexOf("\"data\"", text.indexOf("\"render\"")) + "\"data\"".length());
                index2 = text.indexOf("\"", index + 1);

                imgUrl = text.substring(index + 1, index2);
            }

            // get url of action

            index = text.indexOf("\"", text.indexOf("\"data\"", text.indexOf("\"action\"")) + "\"data\"".length());
            // The click target is the first quoted value after a "data" key that follows "action",
            // found the same way.
            index2 = text.indexOf("\"", index + 1);

            clickUrl = text.substring(index + 1, index2);

            // find text of ad
            if (adType.equals("text"))
            {
                // Text ads reuse the render data value as the message.
                index = text.indexOf("\"", text.indexOf("\"data\"", text.indexOf("\"render\"")) + "\"data\"".length());
                index2 = text.indexOf("\"", index + 1);

                this.text = text.substring(index + 1, index2);
            }

            // defaults assigned by client
            this.type = "ad";
            // Layout 2 carries no display settings, so fixed defaults fill them, all stored as
            // text.
            clickText = "Go";
            skipText = "Skip";
            clickWait = "5000";
            isResize = "false";
            isMaintainAspectRatio = "false";
            rotation = "0";
            scale = "1";
            showFullScreen = "false";
            isFlipButtons = "false";
            action = "0";
            actionText = "0";
        }
    }

    private AdData()
    {
    }

    /**
     * Uses the device's microedition.encoding system property. When that property is unset it is
     * null, and the helper falls back to UTF-8.
     */
    public static String urlEncode(String s)
    {
        String charset = System.getProperty("microedition.encoding");
        return urlEncodeWithCharset(s, charset);
    }

    /**
     * Encodes a string to be used in an URL's query string.
     *
     * @param s a string to be encoded.
     * @param enc An encoding scheme such as UTF-8.
     * @return An encoded string.
     */
    public static String urlEncodeWithCharset(String s, String enc)
    {
        if (s == null)
        {
            throw new IllegalArgumentException("String must not be null");
        }
        if (enc == null)
        {
            enc = "UTF-8";
        }

        ByteArrayInputStream in;
        // If the named encoding is unsupported, the platform's default encoding is used instead of
        // failing.
        try
        {
            in = new ByteArrayInputStream(s.getBytes(enc));
        }
        catch (UnsupportedEncodingException ex)
        {
            in = new ByteArrayInputStream(s.getBytes());
        }

        // read() yields one byte as 0..255, or -1 at the end of the bytes, which stops the loop.
        int ch = in.read();

        StringBuffer buffer = new StringBuffer();

        while (ch >= 0)
        {
            // Letters, digits and . - * _ pass through unchanged, and a space becomes %20 rather
            // than +.
            if (('a' <= ch && ch <= 'z') || ('A' <= ch && ch <= 'Z') || ('0' <= ch && ch <= '9') || (ch == '.') || (ch == '-') || (ch == '*') || (ch == '_'))
            {
                buffer.append((char) ch);
            }
            else if (ch == ' ')
            {
                buffer.append("%20");
            }
            else if (ch < 0x80)
            // unicodeInOneByteStream(ch)
            {
                // Other single-byte characters are escaped, e.g. '&' (0x26) gives %26.
                buffer.append(hexEscape(ch));
            }
            else if (ch < 0xE0)
            // unicodeInTwoBytesStream(ch)
            {
                // A byte from 0x80 up to 0xDF is escaped together with the byte after it, so UTF-8
                // é (0xC3 0xA9) becomes %C3%A9. The next two branches do the same for three- and
                // four-byte sequences.
                buffer.append(hexEscape(ch));
                ch = in.read();
                buffer.append(hexEscape(ch));
            }
            else if (ch < 0xF0)
            // unicodeInThreeBytesStream(ch)
            {
                buffer.append(hexEscape(ch));
                ch = in.read();
                buffer.append(hexEscape(ch));
                ch = in.read();
                buffer.append(hexEscape(ch));
            }
            else
            // unicodeInFourBytesStream(ch)
            {
                buffer.append(hexEscape(ch));
                ch = in.read();
                buffer.append(hexEscape(ch));
                ch = in.read();
                buffer.append(hexEscape(ch));
                ch = in.read();
                buffer.append(hexEscape(ch));
            }
            // Moves past the last byte consumed by the branch above.
            ch = in.read();
        }
        return buffer.toString();
    }

    private static String hexEscape(int ch)
    {
        // Pads to two hex digits: 10 gives %0A, 200 gives %C8.
        return new StringBuffer().append((ch < 16) ? "%0" : "%").append(Integer.toHexString(ch).toUpperCase()).toString();
    }

    private static String extractTag(String text, String open, String close)
    {
        // Uses the first open tag and the first close tag anywhere in text. For "<a>hi</a>" with
        // open "<a>", openIndex is 3 and closeIndex is 5, giving "hi". Returns null when either
        // tag is missing.
        int openTag = text.indexOf(open);
        int openIndex = openTag + open.length();
        int closeIndex = text.indexOf(close);

        if (openTag == -1 || closeIndex == -1)
        {
            return null;
        }

        return text.substring(openIndex, closeIndex);
    }

    private String[] extractList(String text, String open, String close)
    {
        // Narrows text to the list block first, so numbered item tags outside the block are
        // ignored.
        int openTag = text.indexOf(open);
        int openIndex = openTag + open.length();
        int closeIndex = text.indexOf(close);

        if (openTag == -1 || closeIndex == -1)
        {
            return null;
        }

        text = text.substring(openIndex, closeIndex);

        // get count
        int count = Integer.parseInt(extractTag(text, "<count>", "</count>"));

        // store strings
        String[] cur = new String[count];

        // Items are numbered from 1 but stored from index 0, and a missing item leaves null.
        // "<count>2</count><1>a</1><2>b</2>" gives {"a", "b"}. A missing or non-numeric count
        // makes Integer.parseInt throw NumberFormatException.
        for (int i = 1; i <= count; i++)
        {
            cur[i - 1] = extractTag(text, "<" + i + ">", "</" + i + ">");
        }

        return cur;
    }
}
