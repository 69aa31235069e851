package com.gardavik.standin;

/**
 * The calls of task management: projects, task lists, tasks, time logs, comments, chat.
 */
final class TaskApi implements StandInServer.Api {

    private Store store;

    @Override
    public void register(Routes routes, Store store) {
        this.store = store;
    }
}
