/*
 * Search results, or the error that ended the search, in the AsyncResult shape.
 */
package unnamed;

import java.util.List;

import robust.shared.model.SimpleResultModel;

public class SearchResult extends AsyncResult {
    public List<SimpleResultModel> results;

    public SearchResult(List<SimpleResultModel> results, Exception error) {
        this.results = results;
        this.error = error;
    }
}
