/*
 * Desktop tool that derives dimen resource files for several screen widths from a base
 * values-sw360dp file. For each width in DP_ARRAY, gen calls genOneFile, which reads the base file
 * line by line, rescales each dimen value by width/360, and hands the rebuilt text to writeFile
 * under a values-sw<width>dp path. main runs this for the layout and text-size files, with paths
 * relative to the working directory.
 */
package com.belnoro.android.support.frame.utils;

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
 * 生成dimen文件
 * <p>
 * dp计算方式 目标dp = 设计稿中dp / 360(设计稿dp) * 目标Dpi
 *
 */
public class DimenTool {

    private static final double BASE_DP = 360;

    /**
     * Target smallest widths; each yields one output folder, named after the value truncated to
     * int.
     */
    private static final double[] DP_ARRAY = new double[]{
            300, 320, 384, 392, 400, 410, 411, 432, 480,
            533, 592, 600, 720, 768, 1080};
    /**
     * 资源文件路径
     */
    private static final String ORIGIN_DIRECTORY = "./app/src/main/res/values-sw360dp/";
    /**
     * 横向生成dp的xml文件
     */
    private static final String ORIGIN_LAYOUT_X = "layout_x.xml";
    /**
     * 文字大小dimen文件
     */
    private static final String ORIGIN_TEXT_SIZE = "text_size.xml";


    /**
     * 生成多套dimen
     * <p>
     * 只生成需要的屏配
     *
     * @param fileName  文件名称
     * @param directory 存储路径
     */
    public static void gen(String fileName, String directory) {
        for (double j : DP_ARRAY) {
            genOneFile(fileName, directory, j);
        }
    }

    /**
     * 生成一个Dpi的文件
     *
     * @param fileName  文件名称
     * @param directory 存储路径
     * @param dp        生成dp的匹配值
     */
    private static void genOneFile(String fileName, String directory, double dp) {
        if (fileName == null) {
            return;
        }
        File file = new File(fileName);
        BufferedReader reader = null;
        StringBuilder fileBuilder = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(file));
            String readLine;
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            while ((readLine = reader.readLine()) != null) {
                // Only lines holding a closing dimen tag are rescaled; all other lines, such as
                // the XML header, are copied unchanged.
                if (readLine.contains("</dimen>")) {
                    String header = readLine.substring(0, readLine.indexOf(">") + 1);//头部
                    // The tail starts two characters before the last '<', keeping a two-letter
                    // unit such as dp or sp with the closing tag; the number is cut between the
                    // first '>' and that unit.
                    String rowCount = readLine.substring(readLine.lastIndexOf("<") - 2);//尾部
                    double number = Double.valueOf(readLine.substring(readLine.indexOf(">") + 1, readLine.indexOf("</dimen>") - 2));

                    // Example: 18dp at width 720 becomes 18 * 720 / 360 = 36.00; the US symbols
                    // force a dot separator, and the pattern drops a zero integer part, so a
                    // scaled 0.5 prints as .50.
                    fileBuilder
                            .append(header)
                            .append(df.format(number * (dp / BASE_DP)))
                            .append(rowCount)
                            .append("\n");
                } else {
                    fileBuilder.append(readLine);
                    fileBuilder.append("\n");
                }
            }
            reader.close();
            // Output paths swap the values-sw360dp segment for the target name, e.g.
            // values-sw411dp for 411.
            String name = "values-sw" + ((int) dp) + "dp";
            writeFile(fileName.replace("values-sw360dp", name), directory.replace("values-sw360dp", name),
                    fileBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 生成一个Dpi的文件
     *
     * @param fileName  文件名称
     * @param directory 存储路径
     * @param content   内容
     */
    private static void writeFile(String fileName, String directory, String content) {
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(fileName);
        // FileWriter below truncates any existing content, so a rerun replaces earlier output
        // rather than appending to it.
        if ((!file.exists())) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        PrintWriter out = null;
        try {
            out = new PrintWriter(new BufferedWriter
                    (new FileWriter(fileName)));
            // println adds one more newline after the content, which already ends with one.
            out.println(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public static void main(String[] args) {
        //dimen工具
        gen(ORIGIN_DIRECTORY + ORIGIN_LAYOUT_X, ORIGIN_DIRECTORY);
        gen(ORIGIN_DIRECTORY + ORIGIN_TEXT_SIZE, ORIGIN_DIRECTORY);
    }
}
