/*
 * Carries the file path, loopback, replace and cycle arguments that RtcWorker.startMixing passes
 * to the engine; loopback and replace stay false unless their public fields are set directly.
 */
package app.agora;

public class AudioMixingParams {
    public String filePath;
    public boolean loopback=false;
    public boolean replace=false;
    public int cycle=1;

    public AudioMixingParams(String filePath,int cycle){
        this.filePath=filePath;
        this.cycle=cycle;
    }

    public int getCycle() {
        return cycle;
    }

    public boolean isLoopback() {
        return loopback;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isReplace() {
        return replace;
    }
}
