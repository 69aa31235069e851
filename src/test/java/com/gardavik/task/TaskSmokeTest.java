package com.gardavik.task;

import com.gardavik.AppTestBase;
import org.junit.Test;

public class TaskSmokeTest extends AppTestBase {
    @Test
    public void signIn() {
        signIn(USER, PASSWORD);
    }
}
