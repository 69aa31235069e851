package com.gardavik.loan;

import com.gardavik.AppTestBase;
import org.junit.Test;

public class LoanSmokeTest extends AppTestBase {
    @Test
    public void signIn() {
        signIn(USER, PASSWORD);
    }
}
