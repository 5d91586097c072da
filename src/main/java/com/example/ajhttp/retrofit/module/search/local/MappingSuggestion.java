/*
 * Converts a Suggestion response into a flat suggestion list. Programs come first, then albums,
 * then audio resources, each as a LocalSuggestion with type, id, title and image, and plain
 * keyword entries follow. A null response or null sub-list is skipped, so the result is never null
 * but may be empty.
 */
package com.example.ajhttp.retrofit.module.search.local;

import com.example.ajhttp.retrofit.base.Mapping;
import com.example.ajhttp.retrofit.module.search.bean.Suggestion;

import java.util.ArrayList;

public class MappingSuggestion implements Mapping<Suggestion, ArrayList<LocalSuggestion>> {
    @Override
    public ArrayList<LocalSuggestion> mapTo(Suggestion resp) {
        ArrayList<LocalSuggestion> result = new ArrayList<>();
        if (resp != null) {
            if (resp.objectList != null) {
                if (resp.objectList.programs != null) {
                    // Programs take pid as their id, while albums and audio both take phid.
                    for (Suggestion.SugProgram program : resp.objectList.programs) {
                        LocalSuggestion local = new LocalSuggestion();
                        local.type = LocalSuggestion.T_PRO;
                        local.id = program.pid;
                        local.setTitle(program.getTitle());
                        local.setImage(program.getImage());
                        result.add(local);
                    }
                }
                if (resp.objectList.albums != null) {
                    for (Suggestion.SugAlbum album : resp.objectList.albums) {
                        LocalSuggestion local = new LocalSuggestion();
                        local.type = LocalSuggestion.T_ALB;
                        local.id = album.phid;
                        local.setTitle(album.getTitle());
                        local.setImage(album.getImage());
                        result.add(local);
                    }
                }
                if (resp.objectList.audioResources != null) {
                    for (Suggestion.SugAudio audio : resp.objectList.audioResources) {
                        LocalSuggestion local = new LocalSuggestion();
                        // isVoice picks between T_VOI and T_REV. getType gives both the same
                        // label, but isThis can still tell them apart.
                        local.type = audio.isVoice() ? LocalSuggestion.T_VOI : LocalSuggestion.T_REV;
                        local.id = audio.phid;
                        local.setTitle(audio.getTitle());
                        local.setImage(audio.getImage());
                        result.add(local);
                    }
                }
            }
            // isLast is set only when keyword entries follow. For example, 2 programs, 1 album and
            // 3 words give 6 entries: the album at index 2 is flagged, and indices 3 to 5 are
            // T_ASS. With no object entries, nothing is flagged.
            if (resp.words != null && resp.words.words != null) {
                // mark the last object entry before the keyword suggestions follow
                if (result.size() > 0) {
                    result.get(result.size() - 1).isLast = true;
                }
                for (String word : resp.words.words) {
                    LocalSuggestion local = new LocalSuggestion();
                    local.type = LocalSuggestion.T_ASS;
                    // Keyword entries set only word, so id stays 0 and title and image read back
                    // as empty strings.
                    local.setWord(word);
                    result.add(local);
                }
            }
        }

        return result;
    }
}
