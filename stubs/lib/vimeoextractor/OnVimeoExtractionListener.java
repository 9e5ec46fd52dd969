/*
 * Stand-in for AndroidVimeoExtractor (com.github.ed-george:AndroidVimeoExtractor, served by JitPack
 * only, which can't be had here): the listener that the extraction answers.
 */
package vimeoextractor;

public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
