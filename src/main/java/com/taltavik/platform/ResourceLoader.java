/*
 * Loads resources packaged with the application through classpath lookup. The three numeric
 * readers share one text format: values separated by commas and ended by a "}" token that is
 * itself followed by a comma, so "5,-3,12,}," yields {5, -3, 12}. Values collect in a buffer that
 * grows by 1000 and is then trimmed to the count read. readText returns the whole file as one
 * string. Each method returns null when the resource is missing or a value fails to parse.
 */
package com.taltavik.platform;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceLoader {

    public static short[] readShortArray(String path) {
        // A leading slash makes the lookup absolute instead of relative to this class's package.
        if (!path.startsWith("/")) {
            path = new StringBuffer().append("/").append(path).toString();
        }

        short[] buffer = new short[1000];
        InputStream in = null;
        String token = "";
        int count = 0;

        try {
            in = ResourceLoader.class.getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in);
            char ch;

            // Every character up to the comma joins the token, including spaces and line breaks,
            // so the file must hold none; a token like " 4" fails to parse and the method returns
            // null.
            while ((ch = (char) reader.read()) != ',') {
                token = new StringBuffer().append(token).append(ch).toString();
            }

            // The "}" token ends the list, so a file holding only "}," gives an empty array.
            while (!token.equals("}")) {
                if (count >= buffer.length) {
                    // The buffer grows by 1000 when full: 2500 values pass through lengths 1000,
                    // 2000 and 3000, and the 500 spare slots are dropped at the end.
                    buffer = expand(buffer, 1000);
                }
                buffer[count] = Short.parseShort(token);
                token = "";
                count++;

                while ((ch = (char) reader.read()) != ',') {
                    token = new StringBuffer().append(token).append(ch).toString();
                }
            }

            reader.close();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Exception LoadResources:").append(e).toString());
            e.printStackTrace();
            // A missing resource leaves in null, so the InputStreamReader constructor throws and
            // this close throws too; the inner catch absorbs that.
            try {
                in.close();
            } catch (Exception closeError) {
            }
            return null;
        }

        short[] result = new short[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }

    public static byte[] readByteArray(String path) {
        if (!path.startsWith("/")) {
            path = new StringBuffer().append("/").append(path).toString();
        }

        byte[] buffer = new byte[1000];
        InputStream in = null;
        String token = "";
        int count = 0;

        try {
            in = ResourceLoader.class.getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in);
            char ch;

            while ((ch = (char) reader.read()) != ',') {
                token = new StringBuffer().append(token).append(ch).toString();
            }

            while (!token.equals("}")) {
                if (count >= buffer.length) {
                    buffer = expand(buffer, 1000);
                }
                // Byte.parseByte accepts only -128 to 127; any other value makes the whole file
                // return null.
                buffer[count] = Byte.parseByte(token);
                token = "";
                count++;

                while ((ch = (char) reader.read()) != ',') {
                    token = new StringBuffer().append(token).append(ch).toString();
                }
            }

            reader.close();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Exception LoadResources:").append(path).append(":").append(e).toString());
            e.printStackTrace();
            try {
                in.close();
            } catch (Exception closeError) {
            }
            return null;
        }

        byte[] result = new byte[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }

    public static int[] readIntArray(String path) {
        if (!path.startsWith("/")) {
            path = new StringBuffer().append("/").append(path).toString();
        }

        int[] buffer = new int[1000];
        InputStream in = null;
        String token = "";
        int count = 0;

        try {
            in = ResourceLoader.class.getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in);
            char ch;

            while ((ch = (char) reader.read()) != ',') {
                token = new StringBuffer().append(token).append(ch).toString();
            }

            while (!token.equals("}")) {
                if (count >= buffer.length) {
                    buffer = expand(buffer, 1000);
                }
                // Values must fit an int, otherwise parseInt throws and the method returns null.
                buffer[count] = Integer.parseInt(token);
                token = "";
                count++;

                while ((ch = (char) reader.read()) != ',') {
                    token = new StringBuffer().append(token).append(ch).toString();
                }
            }

            reader.close();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Exception LoadResources:").append(e).toString());
            e.printStackTrace();
            try {
                in.close();
            } catch (Exception closeError) {
            }
            return null;
        }

        int[] result = new int[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }

    public static String readText(String path) {
        if (!path.startsWith("/")) {
            path = new StringBuffer().append("/").append(path).toString();
        }

        try {
            InputStream in = ResourceLoader.class.getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(in);
            String text = "";
            int ch;

            // Reads to the end of the stream, decoding with the platform default charset one
            // character at a time.
            while ((ch = reader.read()) != -1) {
                text = new StringBuffer().append(text).append((char) ch).toString();
            }

            reader.close();
            return text;
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    /**
     * Returns a copy lengthened by amount, with the new tail slots zero.
     */
    private static short[] expand(short[] arr, int amount) {
        short[] expanded = new short[arr.length + amount];
        System.arraycopy(arr, 0, expanded, 0, arr.length);
        return expanded;
    }

    private static byte[] expand(byte[] arr, int amount) {
        byte[] expanded = new byte[arr.length + amount];
        System.arraycopy(arr, 0, expanded, 0, arr.length);
        return expanded;
    }

    private static int[] expand(int[] arr, int amount) {
        int[] expanded = new int[arr.length + amount];
        System.arraycopy(arr, 0, expanded, 0, arr.length);
        return expanded;
    }
}
