/*
 * Regex helpers that take article HTML apart around its <img ...> tags. HtmlDivide cuts the HTML
 * into an ordered list of text and image TextImage segments, using change() to reduce each tag to
 * its src value, and getContentType, containsTextContent and addMoreAudio read or extend such a
 * list. The other methods work on the string itself: they strip tags, add <br/> around
 * self-closing image tags, wrap images in links and collect image URLs.
 */
package org.velbevik.utils;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.example.ajhttp.retrofit.bean.ImageOptions;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velbevik.entity.TextImage;

public class HtmlUtil {
    //将图片内容和文字内容进行分割  这里是正常文字文章
    public static ArrayList<TextImage> HtmlDivide(String html,String width){
        ArrayList<TextImage> textimages = new ArrayList<TextImage>();
        if(html != null){
            // Matches only lowercase "<img" followed by a space, up to the first '>'.
            String reg = "<img [^>]*>";//图片的正则表达式
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(html);
            int index = 0;
            while(m.find()){
                // Text between the previous tag's end and this tag; empty text between adjacent
                // tags is skipped.
                String s1 = html.substring(index,m.start());
                if(s1!=null&&!s1.equalsIgnoreCase("")){
                    textimages.add(new TextImage(s1,"txt",width));
                }
                index = m.end();
                String s2 = m.group();
                if(s2!=null&&!s2.equalsIgnoreCase("")){
                    textimages.add(new TextImage(change(s2),"img",width));
                }
            }
            // Example: "a<img src='x.jpg'>b" gives txt "a", img "x.jpg", txt "b".
            if(index < html.length()){
                textimages.add(new TextImage(html.substring(index, html.length()),"txt",width));
            }
            // Only an empty html string gets here, and it yields one empty txt segment; a null
            // html gives an empty list.
            if(textimages.size() == 0){
                textimages.add(new TextImage(html,"txt",width));
            }
        }
        return textimages;

    }
    public static String change(String str){
        StringBuilder strb = new StringBuilder();
        // Group 1 is the src value, quoted or not; src must be the first attribute after "<img",
        // or nothing matches and change returns an empty string.
        Pattern p_img = Pattern.compile("\\<img\\s+src\\s*=\\s*([\"'][^\"']+[\"']|[^>]+).*>");
        Matcher m_img = p_img.matcher(str);
        while(m_img.find()){
            // Each match's value is appended, then all quote characters are removed and the result
            // trimmed, so "<img src='x.jpg'>" becomes "x.jpg".
            String tmp = m_img.group(1);
            strb.append(tmp);
        }
        String result = strb.toString();
        result = result.replace("\"", "");
        result = result.replace("'", "");
        result = result.trim();
        return result;
    }
    //去除所有的html标签
    public static String deleteImg(String content){
        // Removes every tag, not only images: "<p>hi</p>" becomes "hi".
        String regEx_html = "<[^>]+>";
        Pattern p_html = Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(content);
        content = m_html.replaceAll("");
        content = content.trim();
        return content;
    }
    /**
     * 获取图文内容类型
     * @param textImageList
     * @return 2 图文，1 仅图片，0 仅文字，-1 无内容
     */
    public static int getContentType(ArrayList<TextImage> textImageList){
        boolean hasText=false;
        boolean hasImage=false;
        // Segments of type "audio" count as neither text nor image, so a list holding only audio
        // gives -1, as does an empty list.
        for(int i=0;i<textImageList.size();i++){
            TextImage textImage=textImageList.get(i);
            if (textImage.type.equalsIgnoreCase("txt")) {
                hasText=true;
            }else if (textImage.type.equalsIgnoreCase("img")) {
                hasImage=true;
            }
        }
        if (hasImage&&hasText) {
            return 2;
        }else if (hasImage) {
            return 1;
        }else if (hasText) {
            return 0;
        }
        return -1;
    }


    /**
     * 判断内容中是否没有非空的文字部分
     * @param content
     * @return
     */
    public static boolean containsTextContent(String content,String width){
        // Returns true when no txt segment has non-empty content; text segments still hold any
        // non-image markup, since HtmlDivide keeps it.
        ArrayList<TextImage> textImageList=HtmlDivide(content,width);
        for(int i=0;i<textImageList.size();i++){
            TextImage textImage=textImageList.get(i);
            if (textImage.type.equalsIgnoreCase("txt")&&!StringUtils.isEmptyData(textImage.content)) {
                return false;
            }
        }
        return true;
    }



    /**
     * 将附件中的音频加入图文列表
     * @param textImageList
     * @param contentAttach
     * @return
     */
    public static  ArrayList<TextImage>  addMoreAudio(ArrayList<TextImage> textImageList,ContentAttach contentAttach){
        if(contentAttach!=null){

            // The passed list is changed in place and also returned; files whose phid is 0 are
            // skipped, and a null contentAttach leaves the list as it was.
            for(int i=0;i<contentAttach.files.size();i++){
                if (contentAttach.files.get(i).phid!=0) {
                    textImageList.add(new TextImage(contentAttach.files.get(i), "audio"));
                }
            }

        }
        return textImageList;
    }




    //在<img 标签前后插入换行
    public static String HtmlReplace(String html){
        if(html == null)
            return "";
        String reg = "<img [^>]*\\/>";//图片的正则表达式
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(html);
        int index = 0;
        boolean isImage = false;
        StringBuilder sb=new StringBuilder();
        while(m.find()){
            String s1 = html.substring(index,m.start());
            // A <br/> goes before the text of every match after the first, because index is then a
            // previous tag's end.
            if(isImage ||  index != 0) {
                sb.append("<br/>");
                isImage = false;
            }
            sb.append(s1);
            index = m.end();
            String s2 = m.group();
            // A tag containing the fixed host substring gets a <br/> just before it, and other
            // tags are copied unchanged; with such a tag T, "A" + T + "B" becomes "A<br/>" + T +
            // "<br/>B".
            if(s2.contains("http://img-cdn.example")){
                isImage = true;
                if(index != 0)
                    sb.append("<br/>");
                sb.append(s2);
            }else{
                sb.append(s2);
            }
        }
        // Text after the last image goes in as the text before each image does, and input with no
        // self-closing img tag comes back whole.
        if(index < html.length()) {
            if(index != 0)
                sb.append("<br/>");
            sb.append(html.substring(index));
        }
        return sb.toString();
    }
    //将<img 包在<a 里
    public static String HtmlReplaceA(String html){
        if(html == null)
            return "";
        String reg = "<img [^>]*>";//图片的正则表达式
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(html);
        int index = 0;
        StringBuilder sb=new StringBuilder();
        while(m.find()){
            String s1 = html.substring(index,m.start());
            sb.append(s1);
            index = m.end();
            String s2 = m.group();
            // Each img tag, self-closing or not, is wrapped in a link to its change() value:
            // "x<img src='p.jpg'>" becomes "x<a target='_blank' href='p.jpg'><img
            // src='p.jpg'></a>".
            sb.append("<a target='_blank' href='"+change(s2)+"'>"+s2+"</a>");
        }
        sb.append(html.substring(index, html.length()));
        if (sb.length()!=0) {
            html=sb.toString();
        }
        return html;
    }

    /**
     * 取出html内容中所有图片的地址
     * @param content
     * @return
     */
    public static ArrayList<ImageOptions> getHtmlImage(String content){
        ArrayList<ImageOptions>images=new ArrayList<ImageOptions>();
        if(content != null){
            String reg = "<img [^>]*>";//图片的正则表达式
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(content);
            while(m.find()){
                ImageOptions imageOptions=new ImageOptions();
                // A tag whose src is not the first attribute gives an ImageOptions with an empty
                // url, so the list always has one entry per img tag.
                imageOptions.url=change(m.group());
                images.add(imageOptions);
            }
        }
        return images;
    }
}
