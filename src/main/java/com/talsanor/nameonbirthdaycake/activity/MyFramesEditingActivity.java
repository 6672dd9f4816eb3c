package com.talsanor.nameonbirthdaycake.activity;
import androidx.appcompat.app.AppCompatActivity;
public class MyFramesEditingActivity extends AppCompatActivity { // SKELETON
}
