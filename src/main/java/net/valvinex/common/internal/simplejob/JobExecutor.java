/*
 * Wraps a SimpleJob behind a factory method; execute calls the job's run method on the calling
 * thread.
 */
package net.valvinex.common.internal.simplejob;

public final class JobExecutor {
    private SimpleJob job;

    private JobExecutor(SimpleJob job) {
        this.job = job;
    }

    public static JobExecutor create(SimpleJob job) {
        return new JobExecutor(job);
    }

    public void execute() {
        this.job.run();
    }

}
