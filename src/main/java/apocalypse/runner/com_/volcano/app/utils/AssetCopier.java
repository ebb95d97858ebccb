package apocalypse.runner.com_.volcano.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asset内のファイルを、InternaStorageにコピーする
 */
@SuppressLint("WorldReadableFiles")
public class AssetCopier {

    /** コンテキスト */
    private final Context context;

    /** コピー先ファイル名 */
    private final String fileName;

    /** Assetのパス */
    private final String assetPath;

    public AssetCopier(final Context context, final String fileName, final String assetPath) {
        this.context = context;
        this.fileName = fileName;
        this.assetPath = assetPath;
    }

    /*
     * ファイルを取得する
     */
    private File resolveFile(final String fileName){
        // Resolves inside the app's private files directory, where openFileOutput also writes, so
        // the existence check and the copy refer to the same file.
        return this.context.getFileStreamPath(fileName);
    }

    /*
     * ファイルをコピーする
     */
    private void copyAssetToFile() {

        // AssetManagerを取得する
        final AssetManager assetManager = this.context.getAssets();
        InputStream in = null;
        OutputStream out = null;

        try {

            // InputStreamをAssetから開く
            in = assetManager.open(this.assetPath);

            // OutputStreamを開く
            out = this.context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);

            // コピーを開始する
            StreamUtils.copy(in, out);

        } catch (Exception e){
            // Failures are only logged, and a partly written file is removed so that the next call
            // copies again; getCachedFile still returns the File, which may then not exist.
            e.printStackTrace();
            this.context.deleteFile(fileName);
        } finally {

            // 資源を閉じる
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }



    /**
     * キャッシュされたファイルを取得する
     */
    public File getCachedFile() {
        final File file = this.resolveFile(this.fileName);

        // An existing file is never overwritten, so once present it is not copied again.
        if (!file.exists()) {
            this.copyAssetToFile();
        }

        return file;
    }
}
