package com.melvoro.paragraph
