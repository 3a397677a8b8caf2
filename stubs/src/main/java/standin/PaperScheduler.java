// Stand-in for a Paper server's scheduler, driven by ticks: each tick runs the tasks that are due, the
// asynchronous ones on another thread, waiting for them so that output keeps its order.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class PaperScheduler implements BukkitScheduler {
    private final class Task implements BukkitTask {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private final boolean async;
        private long nextRun;

        private Task(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.async = async;
            this.nextRun = currentTick + Math.max(delay, 0);
        }

        @Override
        public void cancel() {
            tasks.remove(this);
        }
    }

    private final Logger logger;
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final ExecutorService asyncExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler Async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    PaperScheduler(Logger logger) {
        this.logger = logger;
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
        Task task = new Task(plugin, runnable, delay, period, async);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, false);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, true);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Any period below 1 repeats every tick here; Bukkit also turns 0 into 1, but treats a
        // negative period as run once.
        return schedule(plugin, task, delay, Math.max(period, 1), false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(period, 1), true);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** Lets the given number of ticks pass. */
    public void tick(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : tasks) {
                if (task.nextRun > currentTick || !tasks.contains(task)) continue;
                if (task.period > 0) task.nextRun = currentTick + task.period;
                else tasks.remove(task);
                try {
                    // Blocks the tick until each asynchronous task ends, so they run one at a
                    // time, where Paper runs them in parallel without holding up the tick.
                    if (task.async) asyncExecutor.submit(task.runnable).get();
                    else task.runnable.run();
                } catch (ExecutionException | RuntimeException e) {
                    logger.log(Level.WARNING, "Task of " + task.plugin.getName() + " generated an exception",
                            e instanceof ExecutionException ? e.getCause() : e);
                }
            }
        }
    }
}
