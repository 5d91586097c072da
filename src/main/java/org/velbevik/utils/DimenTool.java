/*
 * Standalone tool, run through main, that derives screen-width-specific dimension files from a
 * values-sw360dp XML file. gen reads the source line by line and scales every dimen value by the
 * target width divided by 360 into seven buffers. Only after the whole file is read does it write
 * each buffer through writeFile to a path derived from the source path.
 */
package org.velbevik.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * dimens生成工具
 * 在项目的根目录下运行
 */
public class DimenTool {

    /**
     * The source path must contain values-sw360dp, since each output path comes from replacing
     * that segment. Without it, each output path equals the source path.
     */
    public static void gen(String srcFilePath) {
        if (srcFilePath == null) {
            return;
        }

        File source = new File(srcFilePath);
        BufferedReader reader = null;

        StringBuilder sw300 = new StringBuilder();
        StringBuilder sw320 = new StringBuilder();
        StringBuilder sw384 = new StringBuilder();
        StringBuilder sw400 = new StringBuilder();
        StringBuilder sw600 = new StringBuilder();
        StringBuilder sw768 = new StringBuilder();
        StringBuilder sw1080 = new StringBuilder();

        try {
            reader = new BufferedReader(new FileReader(source));
            String tempString = null;

            // Locale.US keeps the decimal separator a dot whatever the default locale. "#.00"
            // gives two decimals and no leading zero below 1, so 300 / 360 * 1 becomes ".83".
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                if (tempString.contains("</dimen>")) {
                    // Assumes the value ends in a two-letter unit: start runs through the first
                    // ">", end keeps the unit and the closing tag, and the number lies between
                    // them. For <dimen name="a">10dp</dimen>, num is 10 and the sw400 line becomes
                    // <dimen name="a">11.11dp</dimen>, since 400 / 360 * 10 = 11.11.
                    String start = tempString.substring(0, tempString.indexOf(">") + 1);
                    String end = tempString.substring(tempString.lastIndexOf("<") - 2);
                    // A value that is not a number throws NumberFormatException, which the
                    // IOException handler does not catch, so gen ends before writing any file,
                    // while the finally block still closes the reader.
                    double num = Double.valueOf(tempString.substring(tempString.indexOf(">") + 1, tempString.indexOf("</dimen>") - 2));
                    // 300dp
                    sw300.append(start).append(df.format(300.0 / 360 * num)).append(end).append("\n");
                    // 320dp
                    sw320.append(start).append(df.format(320.0 / 360 * num)).append(end).append("\n");
                    // 384dp
                    sw384.append(start).append(df.format(384.0 / 360 * num)).append(end).append("\n");
                    // 400dp
                    sw400.append(start).append(df.format(400.0 / 360 * num)).append(end).append("\n");
                    // 600dp
                    sw600.append(start).append(df.format(600.0 / 360 * num)).append(end).append("\n");
                    // 768dp
                    sw768.append(start).append(df.format(768.0 / 360 * num)).append(end).append("\n");
                    // 1080dp
                    sw1080.append(start).append(df.format(1080.0 / 360 * num)).append(end).append("\n");

                } else {
                    // Lines without a dimen value, such as the XML header and the resources tags,
                    // are copied unchanged into every output.
                    sw300.append(tempString).append("\n");
                    sw320.append(tempString).append("\n");
                    sw384.append(tempString).append("\n");
                    sw400.append(tempString).append("\n");
                    sw600.append(tempString).append("\n");
                    sw768.append(tempString).append("\n");
                    sw1080.append(tempString).append("\n");
                }
            }
            reader.close();

            String sw300file = srcFilePath.replace("values-sw360dp", "values-sw300dp");
            String sw320file = srcFilePath.replace("values-sw360dp", "values-sw320dp");
            String sw384file = srcFilePath.replace("values-sw360dp", "values-sw384dp");
            String sw400file = srcFilePath.replace("values-sw360dp", "values-sw400dp");
            String sw600file = srcFilePath.replace("values-sw360dp", "values-sw600dp");
            String sw768file = srcFilePath.replace("values-sw360dp", "values-sw768dp");
            String sw1080file = srcFilePath.replace("values-sw360dp", "values-sw1080dp");

            writeFile(sw300file, sw300.toString());
            writeFile(sw320file, sw320.toString());
            writeFile(sw384file, sw384.toString());
            writeFile(sw400file, sw400.toString());
            writeFile(sw600file, sw600.toString());
            writeFile(sw768file, sw768.toString());
            writeFile(sw1080file, sw1080.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static void writeFile(String file, String text) {
        PrintWriter out = null;
        try {
            // FileWriter throws an IOException if the target folder is missing. The error is
            // printed and gen goes on with the next file. println adds one more line separator
            // after text, which already ends with a newline.
            out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            out.println(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (out != null) {
            out.close();
        }
    }

    public static void main(String[] args) {
        // The paths are relative, so this must run with the project root as the working directory.
        gen("./app/src/main/res/values-sw360dp/layout_x.xml");
        gen("./app/src/main/res/values-sw360dp/layout_y.xml");
        gen("./app/src/main/res/values-sw360dp/text_size.xml");

    }
}
