package com.talsanor.nameonbirthdaycake.activity;
import androidx.appcompat.app.AppCompatActivity;
public class FrontPageActivity extends AppCompatActivity { // SKELETON
}
