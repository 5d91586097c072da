/*
 * Turns a search Suggestion answer into one flat list for display: programs as type 1, albums as
 * type 2, audio resources as 3 when voice and 4 otherwise, then plain words as type 0. A null
 * input gives an empty list.
 */
package org.velbevik.search.model.local;

import com.belnoro.android.support.http.base.Mapping;

import java.util.ArrayList;

import org.velbevik.search.model.bean.Suggestion;

public class MappingSuggestion implements Mapping<Suggestion, ArrayList<LocalSuggestion>> {

    @Override
    public ArrayList<LocalSuggestion> mapTo(Suggestion suggestion) {
        ArrayList<LocalSuggestion> results = new ArrayList<>();
        if (suggestion == null) {
            return results;
        }
        if (suggestion.objectList != null) {
            if (suggestion.objectList.programs != null) {
                for (Suggestion.SugProgram program : suggestion.objectList.programs) {
                    LocalSuggestion sug = new LocalSuggestion();
                    sug.type = 1;
                    // Programs take their id from pid; albums and audio take it from phid.
                    sug.id = program.pid;
                    sug.setTitle(program.getTitle());
                    sug.setImage(program.getImage());
                    results.add(sug);
                }
            }
            if (suggestion.objectList.albums != null) {
                for (Suggestion.SugAlbum album : suggestion.objectList.albums) {
                    LocalSuggestion sug = new LocalSuggestion();
                    sug.type = 2;
                    sug.id = album.phid;
                    sug.setTitle(album.getTitle());
                    sug.setImage(album.getImage());
                    results.add(sug);
                }
            }
            if (suggestion.objectList.audioResources != null) {
                for (Suggestion.SugAudio audio : suggestion.objectList.audioResources) {
                    LocalSuggestion sug = new LocalSuggestion();
                    sug.type = audio.isVoice() ? 3 : 4;
                    sug.id = audio.phid;
                    sug.setTitle(audio.getTitle());
                    sug.setImage(audio.getImage());
                    results.add(sug);
                }
            }
        }
        if (suggestion.words != null && suggestion.words.words != null) {
            // Marks the last object entry as isLast, the boundary before the word entries, only
            // when a word list follows.
            if (results.size() > 0) {
                LocalSuggestion last = results.get(results.size() - 1);
                last.isLast = true;
            }
            for (String word : suggestion.words.words) {
                LocalSuggestion sug = new LocalSuggestion();
                // Word entries carry only the word; id, title and image stay at their defaults.
                sug.type = 0;
                sug.setWord(word);
                results.add(sug);
            }
        }
        return results;
    }
}
