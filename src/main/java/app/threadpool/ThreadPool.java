/*
 * Keeps one process-wide pool of PoolThread workers in a shared static Vector, sized by static
 * limits that initPool overwrites on its first call. submit hands each task to the first worker
 * not flagged busy. When every worker is busy, expandAndSubmit adds up to batchSize workers,
 * capped at maxSize, and then calls submit again. initPool also starts a daemon MaintenanceThread
 * once, and the protected static helpers inspect and shrink the same Vector: idle recycling,
 * dead-worker checks and removal by ID. Every worker is created through addThread, which gives it
 * a time-based ID.
 */
package app.threadpool;

import app.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * 线程池类
 * 
 * 
 */
public final class ThreadPool
{
    /**
     * The single shared pool, built only by initPool; getInstance calls initPool with the default
     * limits below if it is still null.
     */
    private static ThreadPool instance = null; // 静态工厂方法
    /**
     * Hard cap on worker count: expansion stops here, and idle recycling only runs once the pool
     * has reached it.
     */
    private static int maxSize = 10; // 线程池的最大线程数
    private static int minSize = 2;// 线程池的最小线程数
    /**
     * Number of workers the constructor creates up front, and the most that one expansion step
     * adds.
     */
    private static int batchSize = 5;

    /**
     * Shared list of workers in creation order: submit scans it from index 0 and recycling scans
     * it from the end. It is a raw Vector, so every read casts to PoolThread.
     */
    private static Vector threads;

    /**
     * Keeps initPool from starting a second maintenance thread.
     */
    private static boolean monitorStarted = false;
    /**
     * These two values go unchanged to the MaintenanceThread constructor.
     */
    private static int monitorPeriod = 10;
    private static int monitorDelay = 2;
//constructor

    private ThreadPool(int initialSize)
    {
        // initPool passes batchSize here, so the pool starts with batchSize workers, not minSize.
        Logger.info("DOWN", "初始化创建线程，数量为：" + initialSize);
        // Replaces the shared list, with an initial capacity of maxSize; maxSize must therefore be
        // set before construction.
        threads = new Vector(maxSize);
        // One status per requested worker, 1 on success and 0 on failure; failures are only
        // logged, so the pool can start with fewer workers.
        int[] createresult = createThreads(initialSize);
        for (int i = 0, lenth = createresult.length; i < lenth; i++)
        {
            Logger.info("DOWN", "线程池中第" + i + "个线程创建状态为：" + createresult[i] + " 1为成功，0为失败");

        }

    }

//静态的对外获取线程池对象的方法
    public static ThreadPool getInstance()
    {
        // With no instance yet, this builds one from the current static values (2, 5, 10, 10, 2 by
        // default), and initPool checks again while holding the class lock.
        if (instance == null)
        {
            instance = ThreadPool.initPool(ThreadPool.minSize, ThreadPool.batchSize, ThreadPool.maxSize, monitorPeriod, monitorDelay);
        }
        return instance;
    }

    /**
     * Synchronized on the class. The first call copies its arguments into the statics and then
     * builds the pool; later calls ignore their arguments and return the existing instance.
     */
    public static synchronized ThreadPool initPool(int minSize, int batchSize, int maxSize, int monitorPeriod, int monitorDelay)
    {
        if (instance == null)
        {
            Logger.info("DOWN", "创建线程池，目前线程池为空可以创建! 最小值为：" + minSize + " 初始值为：" + batchSize + " 最大值为:" + maxSize);

            // These assignments must come before the constructor, which reads maxSize and
            // batchSize through createThreads and addThread.
            ThreadPool.maxSize = maxSize;
            ThreadPool.minSize = minSize;
            ThreadPool.batchSize = batchSize;
            ThreadPool.monitorPeriod = monitorPeriod;
            ThreadPool.monitorDelay = monitorDelay;

            instance = new ThreadPool(batchSize);

            ////////////////////////////////////////////////////////////////////
            //启动维护线程
            ///////////////////////////////////////////////////////////////////
            Logger.info("DOWN", "启动维护线程，这个线程是一个守护线程");

            if (!monitorStarted)
            {
                MaintenanceThread mt = new MaintenanceThread(ThreadPool.monitorPeriod, ThreadPool.monitorDelay);
                // Made a daemon so it does not keep the JVM alive by itself.
                mt.setDaemon(true);
                mt.start();
                monitorStarted = true;
            } else
            {
                Logger.info("DOWN", "启动维护线程【失败】,原因是因为守护线程的信号量提示已经启动");

            }

            Logger.info("DOWN", "创建线程池完成!!!");
        } else
        {
            Logger.info("DOWN", "线程池对象不为空，不需要再创建!!!");
        }
        return instance;
    }

    ///////////////////////////////////////////////////////////
    // 维护线程程序，守护线程的代码放置在这个区域
    ///////////////////////////////////////////////////////////
    // 回收最大空闲线程数
    protected static boolean recycleIdleThreads(int maxIdleThreads)
    {
        // Acts only when the pool has reached maxSize and at least maxIdleThreads workers are
        // idle; it then removes half that threshold, newest first. Example: maxSize 10, 10
        // workers, 7 idle, maxIdleThreads 6 gives 7 >= 6, so 3 are removed. Returns true once any
        // removal has been attempted, even if removeThread reported failure.
        boolean isRecycle = false;
        int thCount = threads.size();
        Logger.info("DOWN", "检查有没有空闲线程，如果有且满足条件，则需要进行清理，否则不需要检查，详细查看以下日志!");
        Logger.info("DOWN", "维护线程提醒，目前线程池中的线程数量为：" + thCount + " 允许最大空闲线程数为：" + maxIdleThreads);
        // Below maxSize nothing is recycled, however many workers are idle.
        if (thCount >= maxSize)
        {
            Logger.info("DOWN", "维护线程提醒，线程池中的线程已经达到最大值，【需要进行回收】还需检查剩下有多少空闲线程是否还能回收");
            int idleCount = 0;
            for (int i = 0; i < thCount; i++)
            {
                PoolThread poolt = (PoolThread) threads.elementAt(i);
                if (!poolt.isBusy())
                {
                    idleCount++;

                }
            }
            if (idleCount >= maxIdleThreads)
            {

                int rm_idle_th = 0;
                try
                {
                    // Integer division rounds down, so maxIdleThreads 1 gives 0 removals even
                    // though the threshold passed.
                    rm_idle_th = maxIdleThreads / 2;
                } catch (Exception ex)
                {
                    Logger.error("DOWN", "维护线程提醒，得到要移出的空闲线程数量是【异常】" + ex.getMessage());
                    rm_idle_th = (maxIdleThreads - 1) / 2;
                }

                Logger.info("DOWN", "维护线程提醒【需要清掉" + rm_idle_th + "个空闲线程】");

                int totalRemove = 0;

                // Walks backwards because removeThread deletes by index, which shifts only the
                // entries after it, and those have already been visited.
                for (int i = thCount - 1; i >= 0; i--)
                {
                    PoolThread poolt = (PoolThread) threads.elementAt(i);
                    if (!poolt.isBusy())
                    {
                        if (totalRemove < rm_idle_th)
                        {
                            String threadId = poolt.getThreadId();
                            boolean remresult = ThreadPool.removeThread(threadId, "剔除空闲线程");

                            if (remresult)
                            {
                                Logger.info("DOWN", "维护线程提醒你清除空闲线程，线程ID为" + threadId + "删除【成功】");
                            } else
                            {
                                Logger.warn("DOWN", "维护线程提醒你清除空闲线程，线程ID为" + threadId + "删除【失败】");
                            }
                            // Counted even when removal fails, so the loop stops after rm_idle_th
                            // attempts.
                            totalRemove++;
                            isRecycle = true;
                        } else
                        {
                            break;
                        }
                    }
                }
                Logger.info("DOWN", "维护线程提醒一共【清掉" + totalRemove + "个空闲线程完毕】");

            } else
            {
                Logger.info("DOWN", "维护线程提醒，线程池中空闲的线程为：" + idleCount + " 【只有满足大于" + maxIdleThreads + "的时候才回收，所以现在不用回收】");
            }
        } else
        {
            Logger.info("DOWN", "维护线程提醒，目前线程池中的线程数小于最大值，可以不用回收");
        }
        return isRecycle;
    }


    // 按线程ID从线程池中移除线程，忙碌的线程先通知其任务回滚
    protected static boolean removeThread(String threadId, String retrieveMsg)
    {
        // threadId must be non-null, since equals is called on it. The search is linear, and the
        // first worker with a matching ID wins.
        boolean removeSuccess = true;
        Logger.info("DOWN", "查找线程ID为" + threadId + "线程");
        //先查找
        Object result[] = null;
        int thCount = threads.size();
        for (int x = 0; x < thCount; x++)
        {
            PoolThread pt = (PoolThread) threads.get(x);
            if (threadId.equals(pt.getThreadId()))
            {
                // Pairs the index with the worker; the index is later passed to
                // threads.remove(int), so the list must not change between search and removal.
                result = new Object[]
                        {
                                x, pt
                        };
                Logger.info("DOWN", "查找线程ID为" + threadId + "线程,结果【找到】");

                break;
            }

        }
        if (result == null)
        {
            Logger.warn("DOWN", "查找线程ID为" + threadId + "线程,结果【未找到】");

        }

        if (result == null)
        {
            Logger.warn("DOWN", "在线程池中未找到这个线程，线程ID为：" + threadId);
            return false;
        }

        PoolThread busyThread = (PoolThread) result[1];
        int refuncIndex = (Integer) result[0];

        Logger.info("DOWN", "找到这个线程,线程在线程池中排第" + refuncIndex + "位，线程ID为" + busyThread.getThreadId() + "线程状态为：" + busyThread.isBusy() + " flase为阻塞，true，为忙碌");
        // A busy worker holding a task has the task detached and cancelled before the worker is
        // dropped. An idle worker, or a busy one with no task, goes to the direct-removal branch.
        // Either way the result is true once the ID is found.
        if (busyThread.isBusy() && busyThread.getTask() != null)//如果在执行中
        {
            //将假死的线程执行的方法调用取消
            if (busyThread.getTask() != null)
            {
                // 把取消的任务返回到任务类
                PoolTask task = busyThread.getTask();
                // Cleared before cancel, so the worker no longer holds the task while it is being
                // cancelled.
                busyThread.setTask(null);
                task.cancel("线程ID为:" + busyThread.getThreadId() + "原因：【" + retrieveMsg + "】");
                Logger.warn("DOWN", "事件未能通知到任务实现类，或者通知到但是实现类未返回已经处理状态！这可能导致任务未进行处理，从而成为游离状态。");

                // Marks the worker not running before it leaves the list.
                busyThread.setRunning(false);
                threads.remove(refuncIndex);
                Logger.warn("DOWN", "线程ID为:" + busyThread.getThreadId() + "删除：【成功】");
            } else
            {
                removeSuccess = false;
            }

        } else//不在执行的话就直接删除
        {
            Logger.info("DOWN", "线程ID为：" + threadId + " 处于空闲状态，且没有任务，直接删除!");
            busyThread.setRunning(false);
            threads.remove(refuncIndex);
        }
        return removeSuccess;
    }

    protected static Vector interruptActiveTasks()
    {
        int thCount = threads.size();
        Vector retVector = new Vector(thCount);
        for (int i = 0; i < thCount; i++)
        {
            PoolThread poolt = (PoolThread) threads.elementAt(i);
            if (poolt.isBusy())
            {
                poolt.getTask();

            }
        }
        return retVector;
    }

    /**
     * Called from submit only when every worker is busy. It adds min(batchSize, maxSize - thCount)
     * workers, then resubmits. Example: maxSize 10 and batchSize 5 with 8 workers gives 2 < 5, so
     * 2 are added; with 3 workers, 7 remain, which is capped to 5. At maxSize it creates nothing
     * and returns false.
     */
    private boolean expandAndSubmit(PoolTask task)
    {
        boolean success = false;
        int thCount = threads.size();//获取当前线程池容量
        if (thCount >= maxSize)
        {
            Logger.warn("DOWN", "警告，线程已经用完，并且已经达到最大值，这个任务不能被处理!!! 任务描述为：" + task.getDescription());
            return success;
        }
        Logger.info("DOWN", "线程池上限检查最大值为：" + maxSize + " 目前容量为：" + thCount + " 结果为：【通过】");
        int size = 0;
        // Chooses between filling the remaining room exactly and adding one full batch; both
        // branches end up adding the smaller of the two.
        if (maxSize - thCount < batchSize)
        {
            //那么此时需要按剩余数量进行增加pool线程
            //先判断需要增加的线程在加完后不超过最大值
            size = maxSize - thCount;
            if (size + thCount > maxSize)//那么按需要调整
            {

                size = size - ((thCount + size) - maxSize);
            }

            Logger.info("DOWN", "线程创建扩展线程，数量为：" + size);
            int[] createresult = createThreads(size);
            for (int i = 0, lenth = createresult.length; i < lenth; i++)
            {
                Logger.info("DOWN", "扩展 线程" + i + "创建状态为【" + createresult[i] + "】 1为创建成功，0为创建失败");

            }
        } else
        {
            size = maxSize - thCount;
            if (size + thCount > maxSize)//那么按需要调整
            {

                size = size - ((thCount + size) - maxSize);
            }

            if (size > batchSize)
            {
                size = batchSize;
            }
            Logger.info("DOWN", "线程创建扩展线程，数量为：" + size);
            int[] createresult = createThreads(size);
            for (int i = 0, lenth = createresult.length; i < lenth; i++)
            {
                Logger.info("DOWN", "扩展 线程" + i + "创建状态为" + createresult[i] + " 1为创建成功，0为创建失败");

            }
        }
        Logger.info("DOWN", "扩展线程创建完毕！再执行这个任务,任务描述为：" + task.getDescription());
        // Re-enters the synchronized submit on the same thread, which Java allows. The new workers
        // sit at the end of the list, so the scan reaches them unless an earlier worker has become
        // free.
        return submit(task);
    }

    /**
     * Calls addThread once per requested worker and continues after failures. The status array
     * matches the request length, and a count of 0 gives an empty array.
     */
    private int[] createThreads(int totalThreadCount)
    {
        Logger.info("DOWN", "开始批量添加线程 ，需要添加的线程数量为:" + totalThreadCount);
        int[] restlt = new int[totalThreadCount];
        int result = 0;

        for (int index = 0; index < totalThreadCount; index++)
        {
            if (addThread())
            {
                Logger.info("DOWN", "批量的线程中第" + index + "个线程创建【成功】");
                result = 1;
            } else
            {
                Logger.warn("DOWN", "警告，批量的线程中第" + index + "个线程创建【失败】");
                result = 0;

            }
            restlt[index] = result;
        }

        return restlt;
    }

    //检查线程池中已死掉的线程
    protected static Vector checkDeadThreads()
    {
        // Finds workers whose thread state is TERMINATED and cancels any task they still hold. The
        // dead workers are returned in a new Vector and stay in the shared list.
        Logger.info("DOWN", "开始检查有没有死掉的线程");
        int thCount = threads.size();
        Logger.info("DOWN", "当前线程池中总共有" + thCount + "个线程!");

        Vector retVector = new Vector(thCount);
        for (int i = 0; i < thCount; i++)
        {
            PoolThread poolt = (PoolThread) threads.elementAt(i);

            if (Thread.State.TERMINATED == poolt.getState())//如果线程已经终止
            {

                Logger.warn("DOWN", "警告," + poolt.getThreadId() + "线程死掉，尝试获取他现在是否在处理任务");

                poolt.setBusy(true);

                if (poolt.isBusy())
                {
                    Logger.warn("DOWN", "警告,这个线程有任务在处理,尝试获取任务对象");

                    PoolTask task = poolt.getTask();
                    // A dead worker may hold no task; then only a warning is logged.
                    if (task == null)
                    {

                        Logger.warn("DOWN", "警告,这个线程有任务在处理,尝试获取任务对象，结果获取【失败】");

                    } else
                    {
                        Logger.warn("DOWN", "警告,这个线程有任务在处理,尝试获取任务对象，结果获取【成功】");

                        task.cancel("线程异常死掉，请回滚这个任务的工作，确保任务不会被游离!!!");
                        Logger.warn("DOWN", "线程异常死掉信息未能通知到任务实现类，或者通知到但是实现类未返回已经处理状态！这可能导致任务异常未进行处理，从而成为游离状态。");

                    }

                } else
                {
                    Logger.info("DOWN", poolt.getThreadId() + "线程没有任务在处理！");


                }
                retVector.add(poolt);
            }
        }
        return retVector;
    }
//////////////////////////////////////////
// 添加一个新的线程 失败或是成功
//////////////////////////////////////////

    private synchronized boolean addThread()
    {
        // Synchronized on the pool instance. Any exception from construction, sleep or start gives
        // false, and the worker is then never added to the list.
        boolean push = true;
        Logger.info("DOWN", "添加一个新线程");
        try
        {
            PoolThread poolthread = new PoolThread();
            // The ID is the current time down to milliseconds, so two workers created in the same
            // millisecond would get equal IDs, and removeThread would match only the first.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
            Date d = new Date();
            String threadId = sdf.format(d);
            poolthread.setThreadId(threadId);
            poolthread.setRunning(true);
            // The 2 ms pause spaces consecutive creations so their timestamp IDs differ.
            Thread.sleep(2);
            // Started before it is added, so a failed start leaves the list unchanged.
            poolthread.start();
            threads.addElement(poolthread);
            Logger.info("DOWN", "线程创建成功，线程ID为：" + threadId);
        } catch (Exception e)
        {
            Logger.error("DOWN", "线程创建失败，原因为：" + e.getMessage());
            push = false;
        }

        return push;
    }

//////////////////////////////////////////
// 添加一个新的任务
// 无可用线程下，检查线程数量是否达到最大值 没达到最大值根据配置生成新线程，这一批最大值以配置和剩余量为准了
//////////////////////////////////////////

    /**
     * 加入一个任务，如果找不到可用线程则返回一个错误。
     */
    public final synchronized boolean submit(PoolTask task)
    {
        // A null task is rejected before the pool is touched.
        if (task == null)
        {
            Logger.error("DOWN", "任务不能为空");
            return false;
        }
        if (!(task instanceof PoolTask))
        {
            Logger.error("DOWN", "任务未实现Task接口");
            return false;
        }//end if
        Logger.info("DOWN", "有新的任务 任务描述:" + task.getDescription());


        // i is declared outside the loop; once the loop ends, i == thCount means no idle worker
        // was found.
        int i = 0;
        int thCount = threads.size();
        PoolThread poolt = null;
        for (i = 0; i < thCount; i++)//根据当前的线程池容量循环检查线程池
        {
            poolt = (PoolThread) threads.elementAt(i);
            if (poolt.isBusy() == false)//如果找到处于非忙碌状况的线程
            {
                Logger.info("DOWN", "线程池中第" + i + "线程处理这个任务，线程ID为：" + poolt.getThreadId());

                poolt.setTask(task);//在这里是真正的把任务分配到线程池里面运行
                // Marked busy right after the task is handed over, so the next scan skips this
                // worker.
                poolt.setBusy(true);
                Logger.info("DOWN", "线程池中第" + i + "线程，线程ID为：" + poolt.getThreadId() + "线程【锁定】");

                break;
            }//end if
        }//end for

        if (i >= thCount)
        {
            //到这说明所有线程都是在忙的，需要判断下是否能追加新的线程，如果不行输出提示
            //如果能就需要扩展线程池
            Logger.warn("DOWN", "线程池里所有线程【忙碌】开始尝试创建新线程");

            return expandAndSubmit(task);
        }
        // True means a worker was assigned; it does not mean the task has run.
        return true;
    }


}//end class
