package com.gardavik.tax;

import com.gardavik.AppTestBase;
import org.junit.Test;

public class TaxSmokeTest extends AppTestBase {
    @Test
    public void signIn() {
        signIn(USER, PASSWORD);
    }
}
