package org.velbevik.utils;

public class AudioTypeReplace {
    /**
     * @param path
     * @return 替换后的地址，不是m3u8或出错时返回fail
     */
    public static String checkM3u8(String path) {
        String audioUrl = "";
        try {
            if(!path.contains(".m3u8")){
                audioUrl = "fail";
            }else{
                audioUrl = path.replace(".m3u8", ".aac").replace("http://rs.", "http://la.");
                audioUrl+="?q=c";
                if(audioUrl ==null || audioUrl.equalsIgnoreCase("")){
                    audioUrl="fail";
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
            audioUrl = "fail";
        }
        return audioUrl;
    }

    /**
     * @param path
     * @return 替换后的地址，出错时返回fail
     */
    public static String replaceM3u8(String path) {
        String audioUrl = "";
        try {
            // Unlike checkM3u8, addresses without .m3u8 come back unchanged and no query is added.
            audioUrl = path.replace(".m3u8", ".aac").replace("http://rs.", "http://la.");
        } catch (Exception err) {
            err.printStackTrace();
            audioUrl = "fail";
        }
        return audioUrl;
    }
}
